package com.fennono.VirtueMart;

/**
 * Holds one option of a form's select: the text shown, the value posted and, for a state, its country.
 */
public class VirtueMart_OptionBean {
	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	public String country_id;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
}
