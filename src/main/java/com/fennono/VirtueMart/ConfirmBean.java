/*
 * Groups the data shown when an order is confirmed: one order item, the billing and shipping
 * addresses as their own beans, and the vendor, shipping, order and payment details as strings,
 * plus a list of group field beans. Nothing is checked or derived, and each setter stores exactly
 * what it is given.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class ConfirmBean {
	public OrderItemBean orderItemBean;
	public String shipping_info;
	public BillToBean billToBean;
	public ShipToBean shipToBean;
	public String vendor_info;
	public String vendor_fullimage;
	public String order_info;
	public String payment_method;
	/**
	 * Unlike the other fields, this one has package access, so code outside com.fennono.VirtueMart
	 * must use the accessors.
	 */
	ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean;

	public OrderItemBean getOrderItemBean() {
		return orderItemBean;
	}

	public void setOrderItemBean(OrderItemBean orderItemBean) {
		this.orderItemBean = orderItemBean;
	}

	public String getShipping_info() {
		return shipping_info;
	}

	public void setShipping_info(String shipping_info) {
		this.shipping_info = shipping_info;
	}

	public BillToBean getBillToBean() {
		return billToBean;
	}

	public void setBillToBean(BillToBean billToBean) {
		this.billToBean = billToBean;
	}

	public ShipToBean getShipToBean() {
		return shipToBean;
	}

	public void setShipToBean(ShipToBean shipToBean) {
		this.shipToBean = shipToBean;
	}

	public String getVendor_info() {
		return vendor_info;
	}

	public void setVendor_info(String vendor_info) {
		this.vendor_info = vendor_info;
	}

	public String getVendor_fullimage() {
		return vendor_fullimage;
	}

	public void setVendor_fullimage(String vendor_fullimage) {
		this.vendor_fullimage = vendor_fullimage;
	}

	public String getOrder_info() {
		return order_info;
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public ArrayList<VirtueMart_GroupFieldBean> getVirtueMartGroupFieldBean() {
		return virtueMartGroupFieldBean;
	}

	public void setVirtueMartGroupFieldBean(
			ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean) {
		// The list reference is stored as passed, not copied. Later changes made by the caller, or
		// through the getter, therefore alter this bean's list. Null is accepted too.
		this.virtueMartGroupFieldBean = virtueMartGroupFieldBean;
	}

}
