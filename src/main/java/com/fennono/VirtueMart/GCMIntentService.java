/*
 * Handles Google Cloud Messaging callbacks for the sender id in ConstantData: a new registration
 * id is saved to private preferences, and a message whose type extra is "backend", in any case,
 * becomes a status-bar notification that opens SplashActivity. Message handling is posted to the
 * main thread. The remaining callbacks log, and onRecoverableError also defers to the base class.
 * A static helper holds a shared wake lock while it starts this service, and onDestroy releases
 * it.
 */
package com.fennono.VirtueMart;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.SplashActivity;

@SuppressLint("Wakelock")
public class GCMIntentService extends GCMBaseIntentService 
{
	private static final String TAG = "GCMService";
	/**
	 * Preference file and key the registration id is saved under; code that reads the id must use
	 * the same two names.
	 */
	private static String KEY_REGI = "c2dmPref",
			REGISTRATION_KEY = "registrationKey";
	String sentMsg, type, cId, conId, mId,msgDetails[];
	long when;
	/**
	 * Notification id, shared by every instance in the process; it grows by one per backend
	 * message so notifications stack instead of replacing each other, and it starts again at 0
	 * when the process restarts.
	 */
	static int count = 0;
	Object totalCount =0 ;
	public GCMIntentService() {

		super(ConstantData.SENDER_ID);
	}
	/**
	 * Holds a partial wake lock and starts this service by its explicit class name. The lock is
	 * created once and shared, and only its creation is guarded. onDestroy lets it go.
	 */
	public static void runIntentInService(Context context, Intent intent) 
	{
		synchronized (LOCK) 
		{
			if (sWakeLock == null) 
			{
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sc_wakelock");
				sWakeLock.setReferenceCounted(false);
			}
		}

		// The lock is not reference counted, so any number of acquires is freed by the single
		// release in onDestroy.
		sWakeLock.acquire();
		// Retargets the intent at this service, whatever component it named before.
		intent.setClassName(context, GCMIntentService.class.getName());
		context.startService(intent);
	}
	private static PowerManager.WakeLock sWakeLock;
	private static final Object LOCK = GCMIntentService.class;

	/** Lets the wake lock go once the service has handled every intent it was started with. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sWakeLock != null)
			sWakeLock.release();
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		System.out.println("GCMREGID::"+registrationId);
		SharedPreferences prfs = context.getSharedPreferences(KEY_REGI,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prfs.edit();
		// A new registration overwrites the previous id under the same key.
		editor.putString(REGISTRATION_KEY, registrationId);
		editor.commit();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onMessage(final Context context, final Intent intent) {
		Handler h = new Handler(Looper.getMainLooper());
        // The body runs later on the main thread, after onMessage has returned, and writes the
        // instance fields from there.
        h.post(new Runnable() {
             public void run() {
            	  Bundle extras = intent.getExtras();            		 
    				System.out.println("DETAILS:::"+extras);
    				if (extras != null)
    				{
    					try
    					{
    						// Appending "" turns a missing extra into the text "null", so a
    						// message with no type is simply not "backend" rather than a null
    						// dereference.
    						sentMsg =extras.get("message") + "";
    						type = extras.get("type") + "";
    						when = System.currentTimeMillis();
							if (type.equalsIgnoreCase("backend")) 
							{
								System.out.println("------------ Backend Friend Request ----------------");
								
								int icon = R.drawable.icon;
								CharSequence tickerText = null;
								CharSequence contentTitle = "Message";
								CharSequence contentText = sentMsg;
								
								 Intent notificationIntent = new Intent(context, SplashActivity.class);

								 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								 PendingIntent contentIntent = null;
								 // Request code 0 with no flags means every notification shares
								 // one PendingIntent that opens the launcher, which loads the
								 // shop's config and goes on to FeatureListingActivity.
								 contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
								 Notification notification = new Notification(icon, tickerText, when);
								 // Auto-cancel removes the notification once it is tapped.
								 notification.flags |= Notification.FLAG_AUTO_CANCEL;
								 notification.defaults |= Notification.DEFAULT_SOUND;
								 notification.defaults |= Notification.DEFAULT_VIBRATE;
								 notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
								 notificationManager.notify(count, notification);
								 count++;
							}
    					}
    					 catch (Throwable e) 
    					{
    						e.printStackTrace();
    					}

    				}
             }
        });
	}

	

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification, count: " + total);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Leaves the retry decision to the base class.
		return super.onRecoverableError(context, errorId);
	}
}
