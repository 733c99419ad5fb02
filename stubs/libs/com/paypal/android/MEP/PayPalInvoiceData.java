/*
 * Stand-in for the PayPal payment library (MPL), which no registry serves. It is a billing
 * stand-in: no payment service can be reached from here, so a checkout never comes back paid.
 */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

/** A payment's invoice: its items. */
public class PayPalInvoiceData implements Serializable {
	private ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
