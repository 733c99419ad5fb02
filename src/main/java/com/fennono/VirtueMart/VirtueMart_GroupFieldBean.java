/*
 * Describes one form field: its id, type, name, caption and value, all as strings, plus an
 * optional list of option beans for fields that offer choices.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class VirtueMart_GroupFieldBean {
	
	 /**
	  * Every string starts null; fieldrequired is text, not a boolean, so it is tested by
	  * comparing strings.
	  */
	 public String  fieldid = null;
	 public String  fieldtype = null;
	 public String  fieldrequired = null;
	 public String  fieldname = null;
	 public String  fieldcaption = null;	 
	 public String  fieldvalue = null;
	 /**
	  * The list stays null until setVirtueMartOptionBean runs, so fields without options carry
	  * null here rather than an empty list.
	  */
	 public ArrayList<VirtueMart_OptionBean> virtueMartOptionBean;
	
	public ArrayList<VirtueMart_OptionBean> getVirtueMartOptionBean() {
		return virtueMartOptionBean;
	}
	public void setVirtueMartOptionBean(
			ArrayList<VirtueMart_OptionBean> virtueMartOptionBean) {
		this.virtueMartOptionBean = virtueMartOptionBean;
	}
	 public String getFieldid() {
		return fieldid;
	}
	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}
	public String getFieldtype() {
		return fieldtype;
	}
	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}
	public String getFieldrequired() {
		return fieldrequired;
	}
	public void setFieldrequired(String fieldrequired) {
		this.fieldrequired = fieldrequired;
	}
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public String getFieldcaption() {
		return fieldcaption;
	}
	public void setFieldcaption(String fieldcaption) {
		this.fieldcaption = fieldcaption;
	}
	public String getFieldvalue() {
		return fieldvalue;
	}
	public void setFieldvalue(String fieldvalue) {
		this.fieldvalue = fieldvalue;
	}
	 
}
