package com.fennono.VirtueMart;

/**
 * One shipping option. The shipper is the radio label, and shipping_rate_id is passed to the next
 * checkout step.
 */
public class ShippingDetailBean {
	public String shipper,shipping_rate_id;
	/**
	 * @return the shipping_rate_id
	 */
	public String getShipping_rate_id() {
		return shipping_rate_id;
	}
	/**
	 * @param shipping_rate_id the shipping_rate_id to set
	 */
	public void setShipping_rate_id(String shipping_rate_id) {
		this.shipping_rate_id = shipping_rate_id;
	}
	/**
	 * @return the shipper
	 */
	public String getShipper() {
		return shipper;
	}
	/**
	 * @param shipper the shipper to set
	 */
	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

}
