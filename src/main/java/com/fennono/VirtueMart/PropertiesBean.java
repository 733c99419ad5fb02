/*
 * Plain data holder; every value, including operand and amount, is kept as text, and nothing here
 * parses it or applies it to a price. title, type and media have setters only, so they are read
 * through the public fields.
 */
package com.fennono.VirtueMart;

/**
 * Holds one property of an attribute, with its price operand and amount.
 */
public class PropertiesBean {
	public String property_id;

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}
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
	public String title;

	public void setTitle(String title) {
		this.title = title;
	}
	public String type;

	public void setType(String type) {
		this.type = type;
	}
	public String media;

	public void setMedia(String media) {
		this.media = media;
	}
	/**
	 * Stored exactly as given; any meaning the operand has is applied by whoever reads it, not
	 * here.
	 */
	public String operand;

	public String getOperand() {
		return operand;
	}

	public void setOperand(String operand) {
		this.operand = operand;
	}
	public String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
