/*
 * Stand-in for the push-messaging client library's GCMBroadcastReceiver, which no registry
 * serves. It hands each push broadcast (registration result or message) to the app's service.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(intent);
		setResult(Activity.RESULT_OK, null, null);
	}

	/** The service that handles the broadcasts: the app's GCMIntentService by default. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
