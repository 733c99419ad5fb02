/*
 * Holds one product's data as plain strings and nested bean lists, for other code to fill and
 * read. Every field is public and also has a getter and setter that only read or assign it, so
 * direct field access and accessor calls see the same state. Nothing is parsed, checked or
 * defaulted: a field stays null until something sets it, and each price, rate, count or stock
 * value keeps whatever text was stored. Setters keep the object they are given and getters return
 * that same object, so changing a fetched list changes the bean.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class FeatureListingBean {
	
	/**
	 * Identity, description and image fields; none is required, so readers must handle null.
	 */
	public String product_id;
	public String product_name;
	public String product_desc;
	public String product_thumb_image;
	public String product_full_image;
	/**
	 * Money and tax values stay strings and are never recomputed from one another: setting
	 * gross_price or tax_rate leaves after_tax_amount as it was, and any arithmetic must parse
	 * them first.
	 */
	public String gross_price;
	public String discount_amount;
	public String tax_rate;
	public String after_tax_amount;
	public String currency_symbol;
	public String category_id;
	/**
	 * Counts, stock and purchase limits are strings as well; an empty or non-numeric value is
	 * stored without complaint and only fails where a caller parses it.
	 */
	public String no_sub_pro;
	public String product_avability;
	public String product_stock;
	public String min_purchase;
	public String max_purchase;
	public String no_child_product;
	public String product_sku;
	/**
	 * Cart line values are independent fields; for example, setting quantity from "1" to "3" does
	 * not change subtotal, which the caller must set itself.
	 */
	public String quantity;
	public String subtotal;
	public String price;
	public String product_view;
	public String btn_AddToCart;
	public String product_in_stock;
	/**
	 * Start, end and step are stored separately, with no check that they form a usable range.
	 */
	public String startValue;
	public String endValue;
	public String stepValue;
	public String rating;
	public String type;
	/**
	 * Single nested beans are held by reference, so later changes to the passed object show
	 * through here.
	 */
	public PaymentBean payPalBean;
	public ShippingMethodBean shippingMethodBean;
	
	
	
	/**
	 * The accessors below add no checks or copies and behave exactly like reading or writing the
	 * public field.
	 */
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getProduct_in_stock() {
		return product_in_stock;
	}
	public void setProduct_in_stock(String product_in_stock) {
		this.product_in_stock = product_in_stock;
	}
	public PaymentBean getPayPalBean() {
		return payPalBean;
	}
	public void setPayPalBean(PaymentBean payPalBean) {
		this.payPalBean = payPalBean;
	}
	public ShippingMethodBean getShippingMethodBean() {
		return shippingMethodBean;
	}
	public void setShippingMethodBean(ShippingMethodBean shippingMethodBean) {
		this.shippingMethodBean = shippingMethodBean;
	}
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * List fields start null, not empty, so a getter returns null until its setter runs, and a
	 * caller that calls size() on that result first gets a NullPointerException.
	 */
	public ArrayList<CheckOutStep1Bean> checkOutStep1Bean;
	public ArrayList<Total_AmountBean> totalAmountBean;
	
	public ArrayList<CheckOutStep1Bean> getCheckOutStep1Bean() {
		return checkOutStep1Bean;
	}
	/**
	 * Keeps the caller's list itself; the caller and the bean then share one list object.
	 */
	public void setCheckOutStep1Bean(ArrayList<CheckOutStep1Bean> checkOutStep1Bean) {
		this.checkOutStep1Bean = checkOutStep1Bean;
	}
	public ArrayList<Total_AmountBean> getTotalAmountBean() {
		return totalAmountBean;
	}
	public void setTotalAmountBean(ArrayList<Total_AmountBean> totalAmountBean) {
		this.totalAmountBean = totalAmountBean;
	}
	public String getProduct_view() {
		return product_view;
	}
	public void setProduct_view(String product_view) {
		this.product_view = product_view;
	}
	public String getBtn_AddToCart() {
		return btn_AddToCart;
	}
	public void setBtn_AddToCart(String btn_AddToCart) {
		this.btn_AddToCart = btn_AddToCart;
	}
	/**
	 * Product detail lists follow the same rule: null until set, and shared rather than copied.
	 */
	public ArrayList<ProductTypeBean> productTypeArrayBean;
	public ArrayList<RelatedProductBean> relatedProductBean;
	public ArrayList<ReviewsBean> reviewsBean;
	public ArrayList<AttributesBean> attributesBean;
	public ArrayList<ProductImageBean> productImageBean;
	public ArrayList<SubProductDetailBean> subProductDetailBean;
	
	/**
	 * Returns the stored list object itself, or null if none was set.
	 */
	public ArrayList<ProductTypeBean> getProductTypeArrayBean() {
		return productTypeArrayBean;
	}
	public void setProductTypeArrayBean(
			ArrayList<ProductTypeBean> productTypeArrayBean) {
		this.productTypeArrayBean = productTypeArrayBean;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_desc() {
		return product_desc;
	}
	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
	}
	public String getProduct_thumb_image() {
		return product_thumb_image;
	}
	public void setProduct_thumb_image(String product_thumb_image) {
		this.product_thumb_image = product_thumb_image;
	}
	public String getProduct_full_image() {
		return product_full_image;
	}
	public void setProduct_full_image(String product_full_image) {
		this.product_full_image = product_full_image;
	}
	public String getGross_price() {
		return gross_price;
	}
	public void setGross_price(String gross_price) {
		this.gross_price = gross_price;
	}
	public String getDiscount_amount() {
		return discount_amount;
	}
	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}
	public String getTax_rate() {
		return tax_rate;
	}
	public void setTax_rate(String tax_rate) {
		this.tax_rate = tax_rate;
	}
	public String getAfter_tax_amount() {
		return after_tax_amount;
	}
	public void setAfter_tax_amount(String after_tax_amount) {
		this.after_tax_amount = after_tax_amount;
	}
	public String getCurrency_symbol() {
		return currency_symbol;
	}
	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	/**
	 * no_sub_pro and no_child_product are plain fields; nothing keeps them in step with the size
	 * of subProductDetailBean.
	 */
	public String getNo_sub_pro() {
		return no_sub_pro;
	}
	public void setNo_sub_pro(String no_sub_pro) {
		this.no_sub_pro = no_sub_pro;
	}
	public String getProduct_avability() {
		return product_avability;
	}
	public void setProduct_avability(String product_avability) {
		this.product_avability = product_avability;
	}
	public String getProduct_stock() {
		return product_stock;
	}
	public void setProduct_stock(String product_stock) {
		this.product_stock = product_stock;
	}
	public String getMin_purchase() {
		return min_purchase;
	}
	public void setMin_purchase(String min_purchase) {
		this.min_purchase = min_purchase;
	}
	public String getMax_purchase() {
		return max_purchase;
	}
	public void setMax_purchase(String max_purchase) {
		this.max_purchase = max_purchase;
	}
	public String getNo_child_product() {
		return no_child_product;
	}
	public void setNo_child_product(String no_child_product) {
		this.no_child_product = no_child_product;
	}
	public ArrayList<RelatedProductBean> getRelatedProductBean() {
		return relatedProductBean;
	}
	public void setRelatedProductBean(
			ArrayList<RelatedProductBean> relatedProductBean) {
		this.relatedProductBean = relatedProductBean;
	}
	public ArrayList<ReviewsBean> getReviewsBean() {
		return reviewsBean;
	}
	public void setReviewsBean(ArrayList<ReviewsBean> reviewsBean) {
		this.reviewsBean = reviewsBean;
	}
	public ArrayList<AttributesBean> getAttributesBean() {
		return attributesBean;
	}
	public void setAttributesBean(ArrayList<AttributesBean> attributesBean) {
		this.attributesBean = attributesBean;
	}
	public String getStartValue() {
		return startValue;
	}
	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}
	public String getEndValue() {
		return endValue;
	}
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}
	public String getStepValue() {
		return stepValue;
	}
	public void setStepValue(String stepValue) {
		this.stepValue = stepValue;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProduct_sku() {
		return product_sku;
	}
	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}
	public ArrayList<SubProductDetailBean> getSubProductDetailBean() {
		return subProductDetailBean;
	}
	public void setSubProductDetailBean(
			ArrayList<SubProductDetailBean> subProductDetailBean) {
		this.subProductDetailBean = subProductDetailBean;
	}
	public ArrayList<ProductImageBean> getProductImageBean() {
		return productImageBean;
	}
	/**
	 * Replaces the whole image list; passing null clears it, and later getProductImageBean calls
	 * then return null.
	 */
	public void setProductImageBean(ArrayList<ProductImageBean> productImageBean) {
		this.productImageBean = productImageBean;
	}
}
