/*
 * Pairs a sub product's detail records with its field records as two lists. The accessors store
 * and return the lists themselves without copying, and both lists are null until set.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class SubProductBean {
	public ArrayList<SubProductDetailBean> subProductDetailBean;
	public ArrayList<SubProductFieldBean> subProductFieldBean;
	public ArrayList<SubProductDetailBean> getSubProductDetailBean() {
		return subProductDetailBean;
	}
	public void setSubProductDetailBean(
			ArrayList<SubProductDetailBean> subProductDetailBean) {
		this.subProductDetailBean = subProductDetailBean;
	}
	public ArrayList<SubProductFieldBean> getSubProductFieldBean() {
		return subProductFieldBean;
	}
	public void setSubProductFieldBean(
			ArrayList<SubProductFieldBean> subProductFieldBean) {
		this.subProductFieldBean = subProductFieldBean;
	}
}
