/*
 * Holds one product record as plain strings, covering stock, identity, text, images, SKU, pricing,
 * rating, votes and the no_sub_pro count. Each accessor pair reads or writes one public field with
 * no conversion or checks, so a value that was never set stays null.
 */
package com.fennono.VirtueMart;

public class SubProductDetailBean {
	/**
	 * Prices, tax rate, rating, votes and counts are kept as text, so any arithmetic or formatting
	 * must parse them first and cope with null or non-numeric strings.
	 */
	public String product_in_stock,product_id, product_name,product_desc,product_thumb_image,product_full_image,product_sku,
	              gross_price,tax_rate,currency_symbol,rating,votes,no_sub_pro;

	public String getProduct_in_stock() {
		return product_in_stock;
	}

	public void setProduct_in_stock(String product_in_stock) {
		this.product_in_stock = product_in_stock;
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

	public String getGross_price() {
		return gross_price;
	}
	public void setGross_price(String gross_price) {
		this.gross_price = gross_price;
	}

	public String getTax_rate() {
		return tax_rate;
	}
	public void setTax_rate(String tax_rate) {
		this.tax_rate = tax_rate;
	}


	public String getCurrency_symbol() {
		return currency_symbol;
	}
	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getVotes() {
		return votes;
	}
	public void setVotes(String votes) {
		this.votes = votes;
	}


	public String getNo_sub_pro() {
		return no_sub_pro;
	}
	public void setNo_sub_pro(String no_sub_pro) {
		this.no_sub_pro = no_sub_pro;
	}
	public String getProduct_full_image() {
		return product_full_image;
	}
	public void setProduct_full_image(String product_full_image) {
		this.product_full_image = product_full_image;
	}
	public String getProduct_sku() {
		return product_sku;
	}
	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}
	

}
