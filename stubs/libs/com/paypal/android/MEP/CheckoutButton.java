/*
 * Stand-in for the PayPal payment library (MPL), which no registry serves. It is a billing
 * stand-in: no payment service can be reached from here, so a checkout never comes back paid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/** The pay button: a plain button with the word PayPal. */
public class CheckoutButton extends Button {
	public CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
