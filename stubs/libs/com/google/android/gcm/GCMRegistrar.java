/*
 * Stand-in for the push-messaging client library's GCMRegistrar, which no registry serves.
 * There is no push server here: registering asks nobody, and a registration id arrives only as
 * the registration broadcast that the real service would send (see GCMBaseIntentService).
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest's receiver and permissions are the app's to declare; nothing is checked. */
	public static void checkManifest(Context context) {
	}

	/** The id of the last registration result, or "" when none has arrived. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	/** Asks nobody: no push server can be reached from here. */
	public static void register(Context context, String... senderIds) {
	}
}
