/*
 * Holds a set of amounts as strings: subtotal, coupon discount, shipping fee, tax, total price and
 * c_display. Four of them (subtotal_price, shipping_fee, total_tax and total_price) are paired
 * with a "_float" variant. Nothing is parsed or computed: each setter stores its argument as
 * given, and each getter returns it.
 */
package com.fennono.VirtueMart;

public class Total_AmountBean 
{
	/**
	 * The fields are public, so callers may bypass the accessors. No constructor sets them, so
	 * unset fields stay null.
	 */
	public String subtotal,coupon_discount,subtotal_price,subtotal_price_float,c_display;
	public String shipping_fee,shipping_fee_float,total_tax,total_tax_float,total_price,total_price_float;
	
	
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getCoupon_discount() {
		return coupon_discount;
	}
	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}
	public String getSubtotal_price() {
		return subtotal_price;
	}
	public void setSubtotal_price(String subtotal_price) {
		this.subtotal_price = subtotal_price;
	}
	public String getSubtotal_price_float() {
		return subtotal_price_float;
	}
	public void setSubtotal_price_float(String subtotal_price_float) {
		this.subtotal_price_float = subtotal_price_float;
	}
	public String getC_display() {
		return c_display;
	}
	public void setC_display(String c_display) {
		this.c_display = c_display;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public String getShipping_fee_float() {
		return shipping_fee_float;
	}
	public void setShipping_fee_float(String shipping_fee_float) {
		this.shipping_fee_float = shipping_fee_float;
	}
	public String getTotal_tax() {
		return total_tax;
	}
	public void setTotal_tax(String total_tax) {
		this.total_tax = total_tax;
	}
	public String getTotal_tax_float() {
		return total_tax_float;
	}
	public void setTotal_tax_float(String total_tax_float) {
		this.total_tax_float = total_tax_float;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getTotal_price_float() {
		return total_price_float;
	}
	public void setTotal_price_float(String total_price_float) {
		this.total_price_float = total_price_float;
	}
	
	
	
}
