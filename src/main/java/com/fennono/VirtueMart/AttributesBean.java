/*
 * Wraps a list of AttributeTitleBean entries in one field; the setter stores the given list by
 * reference, without copying it.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class AttributesBean {

	public ArrayList<AttributeTitleBean> attributeTitleBean;

	public ArrayList<AttributeTitleBean> getAttributeTitleBean() {
		return attributeTitleBean;
	}

	public void setAttributeTitleBean(ArrayList<AttributeTitleBean> attributeTitleBean) {
		this.attributeTitleBean = attributeTitleBean;
	}

}
