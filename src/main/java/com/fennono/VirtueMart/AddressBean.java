/*
 * Holds one address line together with the user info id it belongs to, through public fields and
 * plain getters and setters.
 */
package com.fennono.VirtueMart;

public class AddressBean {
	public String address1;
	public String userinfoid;
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}

}
