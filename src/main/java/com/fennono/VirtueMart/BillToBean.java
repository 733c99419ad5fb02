/*
 * Pairs a group name with a list of VirtueMart_GroupFieldBean entries. Both are plain fields read
 * and written through accessors, and the list is kept by reference.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class BillToBean {
	public String group;
	/**
	 * Unlike group, this field is package-private, so outside the package it is reached only
	 * through the accessors.
	 */
	ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean;

	
	public String getGroup() {
	return group;
}


public void setGroup(String group) {
	this.group = group;
}


	

	public ArrayList<VirtueMart_GroupFieldBean> getVirtueMartGroupFieldBean() {
		return virtueMartGroupFieldBean;
	}


	public void setVirtueMartGroupFieldBean(
			ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean) {
		this.virtueMartGroupFieldBean = virtueMartGroupFieldBean;
	}






}
