/*
 * Pairs an image id with a product image string; both are public fields that the getters and
 * setters read and write directly.
 */
package com.fennono.VirtueMart;

public class ProductImageBean {

	public String image_id;
	public String product_image;

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

}
