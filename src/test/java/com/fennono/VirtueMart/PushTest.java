/*
 * Drives the app's push handling end to end: `push` sends the broadcast a push service would send,
 * lets the manifest receiver start `GCMIntentService`, and runs that service until it stops
 * itself. The three tests then check three things: a delivered registration id reaches the shop on
 * the next login; a backend message posts one auto-cancelling notification whose tap opens the
 * featured products; and the wake lock taken for two queued starts is released only after the
 * service is destroyed.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

public class PushTest extends ShopTest {

	/**
	 * Sends a broadcast as the push service would; the app's manifest receiver hands it to the
	 * service it starts, which then runs to its end.
	 */
	private static void push(String action, String... extras) {
		// The steps must run in this order: broadcast, idle the main looper so the receiver runs,
		// take the started-service intent, then build and start the service from that intent.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		// Extras are key/value pairs taken two at a time, so ("type", "backend", "message", "x")
		// gives type=backend and message=x; an odd count would index past the end.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// This call consumes the queued start; if the receiver started nothing it returns null,
		// and the next line fails on it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create()
				.startCommand(0, 1).get();
		// The service works off the main thread, so the test polls until it calls stopSelf instead
		// of checking right away.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		// A second idle runs whatever the service posted to the main thread, such as its
		// notification, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRegistrationIdReachesTheShopWithTheNextLogin() {
		startApp();
		push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "APA91-device-7");
		login(openLogin(), "giulia", "giulia", MyAccountActivity.class);
		// The token is only stored on the shop's user record when the login request carries it,
		// not when the push arrives.
		assertEquals("APA91-device-7", server.shop.find("user", "63").getAttribute("token"));
	}

	@Test
	public void aBackendMessageWakesTheAppAndItsTapOpensTheFeaturedProducts() throws Exception {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		push("com.google.android.c2dm.intent.RECEIVE", "type", "backend", "message", "Saldi da oggi");
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("Message", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Saldi da oggi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// `FLAG_AUTO_CANCEL` is one bit of the flags mask, so the notification is dismissed by its
		// own tap.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Robolectric keeps the intent behind the `PendingIntent`, so the tap can be replayed
		// without a notification UI.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap opens its screen in a process that has not shown one yet.
		Activity tapped = start(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap);
		FeatureListingActivity opened = awaitNext(tapped, FeatureListingActivity.class);
		waitUntil(() -> opened.getListView().getCount() > 0);
		push("com.google.android.c2dm.intent.RECEIVE", "type", "chat", "message", "Ciao");
		// After a chat-type push the count is still one, so a chat message adds no second
		// notification.
		assertEquals(1, notifications.size());
	}

	@Test
	public void theWakeLockHeldForTwoStartsIsLetGoOnceTheServiceIsDone() {
		Application app = RuntimeEnvironment.getApplication();
		// Two queued starts before the service runs; both go through the same wake lock.
		GCMIntentService.runIntentInService(app, new Intent("GCM_RECEIVED_ACTION"));
		GCMIntentService.runIntentInService(app, new Intent("GCM_RECEIVED_ACTION"));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The second intent goes to the same service instance with start id 2, so the service
		// stops itself only after both starts are handled.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		// The lock is checked after `destroy`, so it must still be released even though both
		// starts have already finished.
		assertFalse(lock.isHeld());
	}
}
