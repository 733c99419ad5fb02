/*
 * Holds one sub-category parsed from the sub-category XML: its id, name, image paths, description
 * and counts. SubCategoryListActivity fills it through the setters and reads it to build rows and
 * to choose the next screen.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class SubCategoryBean
{
	/**
	 * Each value is the raw text of the matching XML tag. no_sub_cat and no_of_product are counts
	 * kept as text, so callers compare them with "0" instead of parsing numbers; "00" would count
	 * as non-zero.
	 */
	public String subcategory_id,category_name,category_thumb_image,category_full_image,category_description,no_of_product,no_sub_cat;
	/**
	 * The accessors neither check nor copy, so getSubProductArrayBean returns the stored list
	 * itself; the public fields can also be used directly.
	 */
	public ArrayList<SubProductBean> subProductArrayBean;

	public String getNo_sub_cat() {
		return no_sub_cat;
	}
	public void setNo_sub_cat(String no_sub_cat) {
		this.no_sub_cat = no_sub_cat;
	}
	
	public ArrayList<SubProductBean> getSubProductArrayBean() {
		return subProductArrayBean;
	}
	public void setSubProductArrayBean(
			ArrayList<SubProductBean> subProductArrayBean) {
		this.subProductArrayBean = subProductArrayBean;
	}


	public String getSubcategory_id() {
		return subcategory_id;
	}
	public void setSubcategory_id(String subcategory_id) {
		this.subcategory_id = subcategory_id;
	}

	 
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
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


	public String getCategory_description() {
		return category_description;
	}
	public void setCategory_description(String category_description) {
		this.category_description = category_description;
	}


	public String getNo_of_product() {
		return no_of_product;
	}
	public void setNo_of_product(String no_of_product) {
		this.no_of_product = no_of_product;
	}


}
