/*
 * Holds the data for the first checkout step: a billing check value, billing and shipping group
 * names, a billing address, an info id and a list of addresses, exposed both as public fields and
 * through getters and setters.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class CheckOutStep1Bean
{
	public String check_billing;
	public String group_nameBilling;
	public String group_nameShipping;
	public String billingAddress;
	public String infoid;

	public ArrayList<AddressBean> addressBean; // address list
	
	
	
	
	public ArrayList<AddressBean> getAddressBean() {
		return addressBean;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through this bean.
	 */
	public void setAddressBean(ArrayList<AddressBean> addressBean) {
		this.addressBean = addressBean;
	}
	public String getCheck_billing() {
		return check_billing;
	}
	public void setCheck_billing(String check_billing) {
		this.check_billing = check_billing;
	}
	public String getGroup_nameBilling() {
		return group_nameBilling;
	}
	public void setGroup_nameBilling(String group_name) {
		this.group_nameBilling = group_name;
	}
	public String getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}
	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getGroup_nameShipping() {
		return group_nameShipping;
	}
	public void setGroup_nameShipping(String group_name) {
		this.group_nameShipping = group_name;
	}
	
	
	
}
