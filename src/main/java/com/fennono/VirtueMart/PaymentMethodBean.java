/*
 * Holds one payment method's id, name, credit-card flag and alias as strings, reachable both as
 * public fields and through matching getters and setters.
 */
package com.fennono.VirtueMart;

public class PaymentMethodBean {

	/**
	 * is_creditcard is kept as text; nothing here converts it to a boolean.
	 */
	public String payment_method_id, payment_method_name, is_creditcard,payment_alias;

	public String getPayment_alias() {
		return payment_alias;
	}

	public void setPayment_alias(String payment_alias) {
		this.payment_alias = payment_alias;
	}

	public String getPayment_method_id() {
		return payment_method_id;
	}

	public void setPayment_method_id(String payment_method_id) {
		this.payment_method_id = payment_method_id;
	}

	public String getPayment_method_name() {
		return payment_method_name;
	}

	public void setPayment_method_name(String payment_method_name) {
		this.payment_method_name = payment_method_name;
	}

	public String getIs_creditcard() {
		return is_creditcard;
	}

	public void setIs_creditcard(String is_creditcard) {
		this.is_creditcard = is_creditcard;
	}
}
