/*
 * Splash screen that applies the theme, sets up GCM registration and then fetches the store
 * configuration. checkConfig starts a RequestTaskConfig with this activity as its delegate. When
 * the response code is accepted, backgroundActivityComp turns each config element into a
 * ConfigBean, publishes the list to VirtueMartConstantData and moves on to FeatureListingActivity.
 * A broadcast receiver for GCM_RECEIVED_ACTION is registered only while the activity is resumed.
 */
package com.fennono.VirtueMart.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;
import com.fennono.VirtueMart.ConfigBean;
import com.fennono.VirtueMart.FeatureListingActivity;
import com.fennono.VirtueMart.GCMIntentService;
import com.fennono.VirtueMart.R;
import com.fennono.VirtueMart.VirtueMartConstantData;
import com.fennono.VirtueMart.VirtueMartStrUrl;
import com.fennono.data.RequestTaskConfig;
import com.fennono.data.RequestTaskDelegate;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashActivity extends Activity implements RequestTaskDelegate {

	int themeId = 0;
	static ConfigBean configBean;
	static ArrayList<ConfigBean> configArrayBean;

	private IntentFilter gcmFilter;
	private String broadcastMessage = "No broadcast message";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.splashscreen);

		VirtueMartStrUrl.setURL(this);

		gcmFilter = new IntentFilter();
		gcmFilter.addAction("GCM_RECEIVED_ACTION");

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// An empty registration id means the device is not registered yet, so registration is
		// requested with the sender id.
		String prefs_regId = GCMRegistrar.getRegistrationId(this);
		if (prefs_regId.equals("")) {

			GCMRegistrar.register(this, ConstantData.SENDER_ID);
		}		
		checkConfig();

	}

	public void checkConfig() {

		// String.format is given no arguments, so a format specifier such as %s in this URL would
		// throw.
		String url = String.format(VirtueMartStrUrl.CHECK_CONFIG);

		String param[] = new String[1];
		param[0] = url;

		System.out.println("Config URL *************" + url);
		RequestTaskConfig mRequest = new RequestTaskConfig();
		// The delegate must be set before execute, because onPostExecute reports the result
		// through it on the UI thread.
		mRequest.delegate = this;
		mRequest.execute(param);

	}

	Document doc;

	@Override
	public void timeOut() {

	}

	@Override
	public void codeError(int errorCode) {

	}

	/**
	 * Called by RequestTaskConfig for accepted codes. With no config elements the list stays empty
	 * and setConfigBean is never called, but the app still moves on. A parse failure is printed
	 * and leaves the user on the splash screen.
	 */
	@Override
	public void backgroundActivityComp(String response) {
		try {
			doc = XmlParser.XMLfromString(response);
			NodeList configNodeList = doc.getElementsByTagName("config");

			configArrayBean = new ArrayList<ConfigBean>();

			for (int i = 0; i < configNodeList.getLength(); i++) {
				configBean = new ConfigBean();
				Node nodeConfig = configNodeList.item(i);
				Element elementConfig = (Element) nodeConfig;

				configBean.setCategory_view(ConstantData.getTagValue(
						elementConfig, "category_view"));
				configBean.setDisplay_wishlist_btn(ConstantData.getTagValue(
						elementConfig, "display_wishlist_btn"));
				configBean.setFeatured_product_view(ConstantData.getTagValue(
						elementConfig, "featured_product_view"));
				configBean.setFeatured_show_add_to_cart(ConstantData.getTagValue(
						elementConfig, "featured_show_add_to_cart"));
				configBean.setProduct_view(ConstantData.getTagValue(
						elementConfig, "product_view"));
				configBean.setShow_add_to_cart(ConstantData.getTagValue(
						elementConfig, "show_add_to_cart"));

				/** constant data of config class of virtuemartconstant data **/
				configArrayBean.add(configBean);
				// The same list object is passed after each addition, so the stored reference ends
				// up holding every bean.
				VirtueMartConstantData.setConfigBean(configArrayBean);

			}

			Intent intent = new Intent(SplashActivity.this,
					FeatureListingActivity.class);
			startActivity(intent);
			// Finishing takes the splash off the back stack, so Back does not return to it.
			finish();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		broadcastMessage = savedInstanceState.getString("BroadcastMessage");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("BroadcastMessage", broadcastMessage);
	}

	/**
	 * Hands each GCM broadcast to GCMIntentService and marks the broadcast result as OK.
	 */
	private final BroadcastReceiver gcmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GCMIntentService.runIntentInService(context, intent);
			setResult(Activity.RESULT_OK, null, null);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(gcmReceiver, gcmFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(gcmReceiver);
	}
	
}
