/*
 * The ten properties each pair a public String field with a plain getter and setter, so callers
 * can use either form. Nothing converts or validates the values, and any property that was never
 * set stays null.
 */
package com.fennono.VirtueMart;

/**
 * One product row of a wish list, filled from a "product" element. Every value stays a string
 * exactly as read, and prices and quantity are never parsed to numbers here.
 */
public class WishListDetailBean {
	public String wishlist_item_id;

	public String getWishlist_item_id() {
		return wishlist_item_id;
	}

	public void setWishlist_item_id(String wishlist_item_id) {
		this.wishlist_item_id = wishlist_item_id;
	}
	
	/**
	 * Parsed with Integer.valueOf when a wish list row is tapped, so it is expected to hold
	 * decimal digits only.
	 */
	public String product_id;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	/**
	 * Kept as text; nothing here checks that it is a number.
	 */
	public String product_quantity;

	public String getProduct_quantity() {
		return product_quantity;
	}

	public void setProduct_quantity(String product_quantity) {
		this.product_quantity = product_quantity;
	}
	
	public String attribute_name;

	public String getAttribute_name() {
		return attribute_name;
	}

	public void setAttribute_name(String attribute_name) {
		this.attribute_name = attribute_name;
	}
	public String product_attribute;

	public String getProduct_attribute() {
		return product_attribute;
	}

	public void setProduct_attribute(String product_attribute) {
		this.product_attribute = product_attribute;
	}
	public String product_name;

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	/**
	 * Shown in each row after "&euro;" is replaced with the euro sign.
	 */
	public String gross_price;

	public String getGross_price() {
		return gross_price;
	}

	public void setGross_price(String gross_price) {
		this.gross_price = gross_price;
	}
	public String total_price;

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	/**
	 * Used both as the image view's tag and as the URL AQuery loads, with a default thumbnail
	 * shown when loading fails.
	 */
	public String product_thumb_image;

	public String getProduct_thumb_image() {
		return product_thumb_image;
	}

	public void setProduct_thumb_image(String product_thumb_image) {
		this.product_thumb_image = product_thumb_image;
	}
	public String category_id;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
