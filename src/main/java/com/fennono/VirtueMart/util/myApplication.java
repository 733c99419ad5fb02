/*
 * Keeps process-wide statics: a context, a session id, and one DefaultHttpClient. The request
 * tasks share that client, so every request uses the same connection manager and cookie store.
 */
package com.fennono.VirtueMart.util;

import android.app.Application;
import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class myApplication extends Application {

	public static Context myContext;
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	public static Context getMyContext() {
		return myContext;
	}

	public static void setMyContext(Context myContext) {
		myApplication.myContext = myContext;
	}

	/**
	 * Recreates the client lazily if it was set to null.
	 */
	public static DefaultHttpClient getHttpClient() {
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		return httpClient;
	}

	public static void setHttpClient(DefaultHttpClient http) {
		httpClient = http;
	}

	private static String sessionId;

	public static void setSessionId(String session) {
		sessionId = session;
	}

	public static String getSessionId() {
		return sessionId;
	}
}
