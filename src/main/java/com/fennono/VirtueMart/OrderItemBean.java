/*
 * Holds an order's summary as strings (quantity, total, group heading, product name) plus its
 * amount bean and product list; OrderInformationActivity reads it through the getters to fill the
 * product rows and totals. Fields are public as well as exposed by getters and setters.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class OrderItemBean {

	public String			qty;

	public String			total;

	public String			group;

	public String			product_name;

	public OrderAmountBean	orderAmountBean;

	/**
	 * One entry per product row in the order screen; the activity reads its size, so null here
	 * throws there.
	 */
	public ArrayList<OrderProductBean>	orderProductBean;

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public OrderAmountBean getOrderAmountBean() {
		return orderAmountBean;
	}

	public void setOrderAmountBean(OrderAmountBean orderAmountBean) {
		this.orderAmountBean = orderAmountBean;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public ArrayList<OrderProductBean> getOrderProductBean() {
		return orderProductBean;
	}

	public void setOrderProductBean(
			ArrayList<OrderProductBean> orderProductBean) {
		this.orderProductBean = orderProductBean;
	}

}
