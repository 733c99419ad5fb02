/*
 * Holds one order's date, status, total, number and id as strings read from an order_detail
 * element. MyAccountActivity fills it through the setters and its adapter reads the values back
 * through the getters; the fields are public, and the accessors add no checks.
 */
package com.fennono.VirtueMart;

public class MyAccountBean {
	public String order_date;
	public String order_status;
	public String order_total;
	public String order_number;
	public String order_id;
	
	
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	
	
}
