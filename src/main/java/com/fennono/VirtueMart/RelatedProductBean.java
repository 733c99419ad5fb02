/*
 * Plain data holder with public fields; name has a setter but no getter, so it is read through the
 * public field.
 */
package com.fennono.VirtueMart;

/**
 * Holds one related product's id, name and thumbnail address.
 */
public class RelatedProductBean {
	public String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String name;

	public void setName(String name) {
		this.name = name;
	}
	public String image_thumb;

	public String getImage_thumb() {
		return image_thumb;
	}

	public void setImage_thumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}
}
