/*
 * Stand-in for the PayPal payment library (MPL), which no registry serves. It is a billing
 * stand-in: no payment service can be reached from here, so a checkout never comes back paid.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment screen. With no payment service to reach, it fails every payment at once: the
 * delegate hears of the failure and the caller gets RESULT_FAILURE with the error's extras.
 */
public class PayPalActivity extends Activity {
	public static final int RESULT_FAILURE = 2;
	public static final String EXTRA_ERROR_ID = "com.paypal.android.ERROR_ID";
	public static final String EXTRA_ERROR_MESSAGE = "com.paypal.android.ERROR_MESSAGE";
	static final String EXTRA_PAYMENT = "com.paypal.android.PAYMENT";
	static final String EXTRA_DELEGATE = "com.paypal.android.DELEGATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String errorId = "UNAVAILABLE";
		String message = "No payment service can be reached.";
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent()
				.getSerializableExtra(EXTRA_DELEGATE);
		if (delegate != null)
			delegate.onPaymentFailed("FAILURE", "", "", errorId, message);
		setResult(RESULT_FAILURE, new Intent().putExtra(EXTRA_ERROR_ID, errorId)
				.putExtra(EXTRA_ERROR_MESSAGE, message));
		finish();
	}
}
