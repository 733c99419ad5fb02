/*
 * Holds six display settings as strings, each with a plain getter and setter. The fields are
 * public, so callers may also read or write them directly and bypass the accessors.
 */
package com.fennono.VirtueMart;

/**
 * No constructor is declared, so every field starts as null until a setter or a direct assignment
 * fills it. No value is checked or converted, so even the add-to-cart and wishlist flags stay as
 * text.
 */
public class ConfigBean {
	public String category_view;
	public String product_view;
	public String featured_product_view;
	public String show_add_to_cart;
	public String featured_show_add_to_cart;
	public String display_wishlist_btn;

	public String getCategory_view() {
		return category_view;
	}

	public void setCategory_view(String category_view) {
		this.category_view = category_view;
	}

	public String getProduct_view() {
		return product_view;
	}

	public void setProduct_view(String product_view) {
		this.product_view = product_view;
	}

	public String getFeatured_product_view() {
		return featured_product_view;
	}

	public void setFeatured_product_view(String featured_product_view) {
		this.featured_product_view = featured_product_view;
	}

	public String getShow_add_to_cart() {
		return show_add_to_cart;
	}

	public void setShow_add_to_cart(String show_add_to_cart) {
		this.show_add_to_cart = show_add_to_cart;
	}

	public String getFeatured_show_add_to_cart() {
		return featured_show_add_to_cart;
	}

	public void setFeatured_show_add_to_cart(String featured_show_add_to_cart) {
		this.featured_show_add_to_cart = featured_show_add_to_cart;
	}

	public String getDisplay_wishlist_btn() {
		return display_wishlist_btn;
	}

	public void setDisplay_wishlist_btn(String display_wishlist_btn) {
		this.display_wishlist_btn = display_wishlist_btn;
	}

}
