/*
 * Tells the GCM broadcast receiver which service handles its intents, reading that class name from
 * a string resource.
 */
package com.fennono.VirtueMart;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getString(R.string.gcm_service_class);
	}
}
