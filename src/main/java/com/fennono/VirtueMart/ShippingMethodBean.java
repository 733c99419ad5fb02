package com.fennono.VirtueMart;

import java.util.ArrayList;

/**
 * One shipping_methods entry. ShipMethodActivity fills only ship_to_info_id and the list of
 * shipping options; the other fields are plain holders.
 */
public class ShippingMethodBean {
	
	public String ship_to_info_id,shipping_address,shipping_method,payment_method,note_lbl;
	public ArrayList<ShippingDetailBean> shippingDetailBean;
	/**
	 * @return the ship_to_info_id
	 */
	public String getShip_to_info_id() {
		return ship_to_info_id;
	}
	/**
	 * @param ship_to_info_id the ship_to_info_id to set
	 */
	public void setShip_to_info_id(String ship_to_info_id) {
		this.ship_to_info_id = ship_to_info_id;
	}
	/**
	 * @return the shippingDetailBean
	 */
	public ArrayList<ShippingDetailBean> getShippingDetailBean() {
		return shippingDetailBean;
	}
	/**
	 * @param shippingDetailBean the shippingDetailBean to set
	 */
	public void setShippingDetailBean(
			ArrayList<ShippingDetailBean> shippingDetailBean) {
		// The list is stored by reference. ShipMethodActivity sets the same list again after each
		// option is added, so every option added later shows through this bean.
		this.shippingDetailBean = shippingDetailBean;
	}
	/**
	 * @return the shipping_address
	 */
	public String getShipping_address() {
		return shipping_address;
	}
	/**
	 * @param shipping_address the shipping_address to set
	 */
	public void setShipping_address(String shipping_address) {
		this.shipping_address = shipping_address;
	}
	/**
	 * @return the shipping_method
	 */
	public String getShipping_method() {
		return shipping_method;
	}
	/**
	 * @param shipping_method the shipping_method to set
	 */
	public void setShipping_method(String shipping_method) {
		this.shipping_method = shipping_method;
	}
	/**
	 * @return the payment_method
	 */
	public String getPayment_method() {
		return payment_method;
	}
	/**
	 * @param payment_method the payment_method to set
	 */
	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}
	/**
	 * @return the note_lbl
	 */
	public String getNote_lbl() {
		return note_lbl;
	}
	/**
	 * @param note_lbl the note_lbl to set
	 */
	public void setNote_lbl(String note_lbl) {
		this.note_lbl = note_lbl;
	}
	
}
