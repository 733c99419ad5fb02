package com.fennono.VirtueMart;

/**
 * Holds one field of a sub product: its name and value.
 */
public class SubProductFieldBean {
	public String name;

	public void setName(String name) {
		this.name = name;
	}
	public String value;

	public void setValue(String value) {
		this.value = value;
	}
}
