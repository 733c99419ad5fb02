/*
 * Holds one category's id, name, description, image references and counts, all as strings, along
 * with a list of its subcategories. The fields are public and are also exposed through getters and
 * setters that store and return values unchanged.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class CategoryBean {
	public String category_id;
	public String category_name;
	public String category_description;
	public String category_thumb_image;
	public String category_full_image;
	/**
	 * The counts are kept as text, so callers must parse them before doing arithmetic, and empty
	 * or non-numeric values throw NumberFormatException when parsed.
	 */
	public String no_sub_cat;
	public String no_of_product;

	/**
	 * Null until setSubCategoryArrayBean is called. The setter keeps the caller's list itself, so
	 * later changes to that list show through this bean.
	 */
	public ArrayList<SubCategoryBean> subCategoryArrayBean;

	public ArrayList<SubCategoryBean> getSubCategoryArrayBean() {
		return subCategoryArrayBean;
	}

	public void setSubCategoryArrayBean(ArrayList<SubCategoryBean> subCategoryArrayBean) {
		this.subCategoryArrayBean = subCategoryArrayBean;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_description() {
		return category_description;
	}

	public void setCategory_description(String category_description) {
		this.category_description = category_description;
	}

	public String getCategory_thumb_image() {
		return category_thumb_image;
	}

	public void setCategory_thumb_image(String category_thumb_image) {
		this.category_thumb_image = category_thumb_image;
	}

	public String getCategory_full_image() {
		return category_full_image;
	}

	public void setCategory_full_image(String category_full_image) {
		this.category_full_image = category_full_image;
	}

	public String getNo_sub_cat() {
		return no_sub_cat;
	}

	public void setNo_sub_cat(String no_sub_cat) {
		this.no_sub_cat = no_sub_cat;
	}

	public String getNo_of_product() {
		return no_of_product;
	}

	public void setNo_of_product(String no_of_product) {
		this.no_of_product = no_of_product;
	}

}
