package com.fennono.VirtueMart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.SplashActivity;
import com.fennono.VirtueMart.util.myApplication;

import shopserver.Session;
import shopserver.Shop;
import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against a fresh stand-in shop server on this machine, which the
 * app reaches through its own server-address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected ShopServer server;

	@Before
	public void startShop() throws Exception {
		server = new ShopServer(new File("stubs/shopserver/shop.xml")).start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("newurl", 0).edit()
				.putString("url", server.url()).commit();
		// A new process: the built-in address, nobody logged in, no cookies.
		ConstantData.serverUrl = ConstantData.mainUrl;
		ConstantData.session_id = "";
		ConstantData.user_id = "";
		ConstantData.username = "";
		myApplication.httpClient = new DefaultHttpClient();
		// and no config, cart, order or registration form in memory.
		VirtueMartConstantData.setConfigBean(null);
		CartListActivity.isDataFromDB = false;
		CartListActivity.isAdded = false;
		CartListActivity.isEdit = false;
		VirtueMartConstantData.discountCode = false;
		VirtueMartConstantData.DiscountCode = "0";
		VirtueMartConstantData.setAllCartBean(null);
		VirtueMartConstantData.cartSize = 0;
		VirtueMartConstantData.setConfirmBean(null);
		RegistrationFormActivity.virtueMartGroupArrayBean = null;
		VirtueMartConstantData.setShippingForm(null);
		ShipMethodActivity.featureListingBean = null;
		CheckOutStep3Activity.featureListingBean = null;
		CheckOutStep3Activity.payPalBean = null;
		CheckOutStep4Activity.featureListingBean = null;
	}

	@After
	public void stopShop() {
		server.stop();
	}

	/** Taps the footer while the shop is down, and starts the shop again once the request failed. */
	protected void tapWhileDown(View footer) throws Exception {
		int port = URI.create(server.url()).getPort();
		server.stop();
		footer.performClick();
		Dialog busy = ShadowDialog.getLatestDialog();
		waitUntil(() -> !busy.isShowing());
		server.start(port);
	}

	/** Runs the main looper until the condition holds, while requests finish on their threads. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Starts the activity as the system would for the intent, and runs it to resumed. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen that the activity asked to open last, which must be of that type. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		if (!type.getName().equals(intent.getComponent().getClassName()))
			fail("opened " + intent.getComponent().getClassName() + ", not " + type.getName());
		return start(type, intent);
	}

	/** Waits for the screen that the activity opens next. */
	public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** Starts the app from its launcher and returns the featured products once they show. */
	public static FeatureListingActivity startApp() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		FeatureListingActivity featured = awaitNext(splash, FeatureListingActivity.class);
		waitUntil(() -> featured.getListView().getCount() > 0
				|| featured.findViewById(R.id.gridview).getVisibility() == View.VISIBLE);
		return featured;
	}

	/** The tab at that position of the screen's tab bar. */
	public static TextView tab(Activity screen, int position) {
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(position);
	}

	/** The texts of the TextViews in the view, depth first, joined by " | ". */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** The list screen's row at that position, as its adapter draws it. */
	public static View row(ListActivity screen, int position) {
		ListView list = screen.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The screen's heading. */
	public static String title(Activity screen) {
		return text(screen, R.id.txtGroup);
	}

	/** The text fields of the screen's address or registration form, in order. */
	public static List<EditText> edits(Activity form) {
		List<EditText> found = new ArrayList<EditText>();
		collect(form.findViewById(R.id.layoutMainRegi), found);
		return found;
	}

	private static void collect(View view, List<EditText> found) {
		if (view instanceof EditText)
			found.add((EditText) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), found);
	}

	/** Fills the form's text fields in order, then picks the country and the state by their names. */
	public static void fill(Activity form, String country, String state, String... texts) {
		for (int i = 0; i < texts.length; i++)
			edits(form).get(i).setText(texts[i]);
		choose(form, "country", country);
		choose(form, "state", state);
	}

	public static Spinner spinner(Activity form, String tag) {
		return form.findViewById(R.id.layoutMainRegi).findViewWithTag(tag);
	}

	public static void choose(Activity form, String tag, String name) {
		Spinner spinner = spinner(form, tag);
		waitUntil(() -> spinner.getAdapter() != null);
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(name))
				spinner.setSelection(i);
		waitUntil(() -> name.equals(spinner.getSelectedItem()));
	}

	/** The spinner's items, joined by " | ". */
	public static String items(Spinner spinner) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++)
			out.append(i > 0 ? " | " : "").append(spinner.getItemAtPosition(i));
		return out.toString();
	}

	/** Logs in on the Login screen and returns the screen that the login opens. */
	public static <T extends Activity> T login(Login screen, String user, String password, Class<T> type) {
		((TextView) screen.findViewById(R.id.editUsername)).setText(user);
		((TextView) screen.findViewById(R.id.editPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return awaitNext(screen, type);
	}

	/** From the app's start, "Altro" and its first row, with nobody logged in. */
	public static Login openLogin() {
		FeatureListingActivity featured = startApp();
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		ListView list = more.getListView();
		list.getAdapter().getView(0, null, list).performClick();
		return next(more, Login.class);
	}

	/** Logs out with the screen's logout button and returns the Login screen it opens. */
	public static Login logOut(Activity screen) {
		screen.findViewById(R.id.bttnLogOut).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return awaitNext(screen, Login.class);
	}

	/** The lines of the session's cart on the shop: id, product, attribute and quantity. */
	public static String lines(Session session) {
		StringBuilder out = new StringBuilder();
		for (org.w3c.dom.Element line : Shop.children(session.cart, "line"))
			out.append(out.length() > 0 ? " | " : "").append(line.getAttribute("id") + " " + line.getAttribute("product")
					+ " " + line.getAttribute("attribute") + " " + line.getAttribute("quantity"));
		return out.toString();
	}
}
