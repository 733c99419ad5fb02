/*
 * Stand-in for the PayPal payment library (MPL), which no registry serves. It is a billing
 * stand-in: no payment service can be reached from here, so a checkout never comes back paid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class PayPal {
	private static PayPal instance;
	private String language;

	private PayPal() {
	}

	/** Starts the library at once: there is no server to reach. */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public boolean isLibraryInitialized() {
		return instance == this;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/** The intent of the payment screen, which answers with the payment's outcome. */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		return new Intent(context, PayPalActivity.class)
				.putExtra(PayPalActivity.EXTRA_PAYMENT, payment)
				.putExtra(PayPalActivity.EXTRA_DELEGATE, (java.io.Serializable) delegate);
	}
}
