package com.fennono.VirtueMart;

import java.util.ArrayList;

/**
 * A group name with its list of group fields. The list is kept by reference, so later changes by
 * the caller show through.
 */
public class ShipToBean {
	public String group;
	ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean;

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	/**
	 * @return the virtueMartGroupFieldBean
	 */
	public ArrayList<VirtueMart_GroupFieldBean> getVirtueMartGroupFieldBean() {
		return virtueMartGroupFieldBean;
	}
	/**
	 * @param virtueMartGroupFieldBean the virtueMartGroupFieldBean to set
	 */
	public void setVirtueMartGroupFieldBean(
			ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean) {
		this.virtueMartGroupFieldBean = virtueMartGroupFieldBean;
	}
	

}
