/*
 * Plain data holder for one cart line: each field is public and most have a getter and a setter,
 * with no checks or conversions between them. Every value except count is kept as text, including
 * price, quantity and subtotal, so anything that adds or compares them must parse the strings
 * itself and handle null or non-numeric text. The bean does no arithmetic of its own.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

/**
 * Holds one cart line, from the shop's cart or from the local cart table.
 */
public class AddToCartBean {
	public String productId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String productName;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String productPrice;

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	/**
	 * Kept alongside productPrice as a second text field; neither is derived from the other here,
	 * so a caller must fill both.
	 */
	public String productPriceFloat;

	public String getProductPriceFloat() {
		return productPriceFloat;
	}

	public void setProductPriceFloat(String productPriceFloat) {
		this.productPriceFloat = productPriceFloat;
	}
	/**
	 * Has a getter but no setter, so it can only be written through the public field.
	 */
	public String productAttribute;

	public String getProductAttribute() {
		return productAttribute;
	}
	public String quantity;

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * The only numeric field; it has no setter, so it can only be written through the public
	 * field, and it stays 0 until then.
	 */
	public int count;

	public int getCount() {
		return count;
	}
	public String subtotal;

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String product_stock;

	public String getProduct_stock() {
		return product_stock;
	}

	public void setProduct_stock(String product_stock) {
		this.product_stock = product_stock;
	}
	public String cart_item_id;

	public String getCart_item_id() {
		return cart_item_id;
	}

	public void setCart_item_id(String cart_item_id) {
		this.cart_item_id = cart_item_id;
	}
	public String product_full_image;

	public void setProduct_full_image(String product_full_image) {
		this.product_full_image = product_full_image;
	}
	public String product_thumb_image;

	public String getProduct_thumb_image() {
		return product_thumb_image;
	}

	public void setProduct_thumb_image(String product_thumb_image) {
		this.product_thumb_image = product_thumb_image;
	}
	public String product_description;

	public String getProduct_description() {
		return product_description;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}
	/**
	 * Raw bytes with no setter; getImage returns this same array, not a copy, so changes made
	 * through it show in the bean.
	 */
	public byte[] image;

	public byte[] getImage() {
		return image;
	}
	/**
	 * The getter and setter share the list itself, so adding to the returned list changes this
	 * bean's list.
	 */
	public ArrayList<Total_AmountBean> amountBean;

	public ArrayList<Total_AmountBean> getAmountBean() {
		return amountBean;
	}

	public void setAmountBean(ArrayList<Total_AmountBean> amountBean) {
		this.amountBean = amountBean;
	}
}
