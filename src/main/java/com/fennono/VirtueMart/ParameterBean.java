/*
 * Holds one parameter's label, description and value as plain strings, with public fields as well
 * as matching getters and setters and no other logic.
 */
package com.fennono.VirtueMart;

public class ParameterBean {

	public String parameter_label;
	public String parameter_description;
	public String parameter_value;
	public String getParameter_label() {
		return parameter_label;
	}
	public void setParameter_label(String parameter_label) {
		this.parameter_label = parameter_label;
	}
	public String getParameter_description() {
		return parameter_description;
	}
	public void setParameter_description(String parameter_description) {
		this.parameter_description = parameter_description;
	}
	public String getParameter_value() {
		return parameter_value;
	}
	public void setParameter_value(String parameter_value) {
		this.parameter_value = parameter_value;
	}
	
	
}
