/*
 * Holds the amounts of one order as the text the server sent: subtotal, shipping fee, fee, coupon
 * discount, total and tax. Nothing here parses them as numbers. The order detail screen fills it
 * from an order_amount element and displays the subtotal, total, shipping fee and tax.
 */
package com.fennono.VirtueMart;

public class OrderAmountBean {

	public String order_subtotal;
	public String shipping_fee;
	public String fee;
	public String coupon_discount;
	public String order_total;
	public String order_tax;

	public String getOrder_subtotal() {
		return order_subtotal;
	}

	public void setOrder_subtotal(String order_subtotal) {
		this.order_subtotal = order_subtotal;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCoupon_discount() {
		return coupon_discount;
	}

	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getOrder_tax() {
		return order_tax;
	}

	public void setOrder_tax(String order_tax) {
		this.order_tax = order_tax;
	}

}
