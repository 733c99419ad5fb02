/*
 * Stand-in for the PayPal payment library (MPL), which no registry serves. It is a billing
 * stand-in: no payment service can be reached from here, so a checkout never comes back paid.
 */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

/** One item of an invoice: its name, unit price and quantity. */
public class PayPalInvoiceItem implements Serializable {
	private String name;
	private BigDecimal unitPrice;
	private int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
