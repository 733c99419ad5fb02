/*
 * Plain data holder: an attribute's id, title, type and required flag as text, plus the list of
 * choices. type and required have setters only, so they are read through the public fields.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

/**
 * Holds one product attribute and the properties to choose from.
 */
public class AttributeTitleBean {
	public String attribute_id;

	public String getAttribute_id() {
		return attribute_id;
	}

	public void setAttribute_id(String attribute_id) {
		this.attribute_id = attribute_id;
	}
	public String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String type;

	public void setType(String type) {
		this.type = type;
	}
	public String required;

	public void setRequired(String required) {
		this.required = required;
	}
	/**
	 * getPropertiesBeans returns this same list, not a copy.
	 */
	public ArrayList<PropertiesBean> propertiesBeans;

	public ArrayList<PropertiesBean> getPropertiesBeans() {
		return propertiesBeans;
	}

	public void setPropertiesBeans(ArrayList<PropertiesBean> propertiesBeans) {
		this.propertiesBeans = propertiesBeans;
	}
}
