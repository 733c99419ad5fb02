/*
 * Holds one wish list's id and name as strings, each exposed as a public field with a getter and
 * setter.
 */
package com.fennono.VirtueMart;

public class WishListBean {
	public String wishlist_id;

	public String getWishlist_id() {
		return wishlist_id;
	}

	public void setWishlist_id(String wishlist_id) {
		this.wishlist_id = wishlist_id;
	}
	public String wishlist_name;

	public String getWishlist_name() {
		return wishlist_name;
	}

	public void setWishlist_name(String wishlist_name) {
		this.wishlist_name = wishlist_name;
	}
}
