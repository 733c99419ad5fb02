/*
 * Handles sign-in. onCreate and onResume prefill the username and password from the
 * "rememberornot" preferences and set the remember toggle; onResume also picks the server URL from
 * the "newurl" preferences, falling back to ConstantData.mainUrl. Pressing login checks that both
 * fields are filled and that a network is connected, then fetchData saves or clears the remembered
 * credentials and posts the XML from getXml to loginUrl. backgroundActivityResponse stores the
 * returned user id, session id and name in ConstantData and opens the cart, review or account
 * screen, depending on the "checkOut" extra. The sign-up button opens the registration form.
 */
package com.fennono.VirtueMart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.myApplication;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.data.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Login extends BaseActivity implements
		RequestTaskWithStreamDelegate {
	public static final String APP_ID = "YOUR_APP_ID";
	EditText edtTextUName, edtTextPassword, etxt_user, etxt_pass;
	EditTextPreference edtTextUNamePref, edtTextPasswordPref;
	/**
	 * Static and set in onCreate; getRegistrationKey reads preferences through it.
	 */
	public static Context context;

	static ProgressDialog dialog;

	Button btnSignup, btnLogin;
	Button btnSetting;
	Button signin;

	String loginmessage = null;
	boolean f = false;

	/**
	 * The KEY_REGI file holds the device registration key under REGISTRATION_KEY; REMEMBER_PREFS
	 * holds username, password and tbutton; URL_PREFS holds the server address under "url".
	 */
	private static String REGISTRATION_KEY = "registrationKey";

	private static String KEY_REGI = "c2dmPref";
	private static String REMEMBER_PREFS = "rememberornot";
	private static String URL_PREFS = "newurl";

	ToggleButton togButton;
	boolean toggle;

	// Site Elements
	static Element mainElement, updateElement;
	static NodeList nodeList;
	static Document doc;
	static Node node;
	UserBean userBean;
	String RootElement = "data";

	User userDetail;
	String RecordElement;
	boolean isRememberMe = false;
	String fromClass = null;

	String uName, password, userId, username;
	Thread t;
	boolean tButtonValue;

	double latitude, longitude;
	EditText edtTextLat, edtTextLongi;
	SharedPreferences remember, setUrl;
	ArrayList<User> userD;
	LinearLayout lLayout;

	static ProgressDialog pdialog;
	static RequestTask requestTask;
	SeekBar seekIsRememberMe;
	static String code = "0";
	int i = 0;

	static AlertDialog aDialog;

	Bitmap bImgUser;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is applied before setContentView so that the inflated layout uses it.
		Utils.onActivityCreateSetTheme(this);

		this.setContentView(R.layout.login);
		// Initialise
		this.context = this;
		myApplication.setMyContext(this);
		// Null when started without the extra, which later sends a successful sign-in to the
		// account screen.
		fromClass = this.getIntent().getStringExtra("checkOut");
		System.out.println("String::" + fromClass);

		// Screen height and width
		final Display display = ((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen size is stored in ConstantData.
		final int width = display.getWidth(), height = display.getHeight();
		ConstantData.screenWidth = width;
		ConstantData.screenHeight = height;
		userD = new ArrayList<User>();
		// For text element UserName
		edtTextUName = (EditText) findViewById(R.id.editUsername);
		if (edtTextUName != null) {
			edtTextUName.setSelectAllOnFocus(true);
		} else {
			edtTextUName.setSelectAllOnFocus(false);
		}
		// For text element Password
		edtTextPassword = (EditText) findViewById(R.id.editPassword);
		if (edtTextPassword != null) {
			edtTextPassword.setSelectAllOnFocus(true);
		} else {
			edtTextPassword.setSelectAllOnFocus(false);
		}

		btnSignup = (Button) findViewById(R.id.btnSignup);
		btnSignup.setOnClickListener(onClickSignUp);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(onClickLogin);

		togButton = (ToggleButton) findViewById(R.id.tButton);

		togButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				togButton.setSelected(togButton.isChecked());

			}
		});

		remember = getSharedPreferences(REMEMBER_PREFS, MODE_PRIVATE);
		// The defaults apply only when nothing has been saved yet; the empty strings that
		// fetchData writes when the toggle is off make the fields show blank.
		String strUName = remember.getString("username", "admin");
		String strPassword = remember.getString("password", "admin");
		if (strUName.equalsIgnoreCase("") || strPassword.equalsIgnoreCase("")) {

			edtTextUName.setText("");
			edtTextPassword.setText("");
			togButton.setSelected(tButtonValue);
		} else {

			edtTextUName.setText(strUName);
			edtTextPassword.setText(strPassword);
			tButtonValue = true;
			togButton.setSelected(tButtonValue);

		}

		VirtueMartStrUrl.setURL(context);
	}

	/**
	 * Uses only the last known GPS fix and does not request a new one; with no fix, both values
	 * become 0.0 and are sent that way.
	 */
	public void get_Lat_Long() {
		LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location locat = service.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (locat == null) {
			longitude = 0.0;
			latitude = 0.0;
		} else {
			longitude = locat.getLongitude();
			latitude = locat.getLatitude();
		}
	}

	// contains onlick listener for different widgets
	private final View.OnClickListener onClickLogin = new View.OnClickListener() {
		public void onClick(View v) {
			// The keyboard is hidden before validation, so it is also closed when the dialog
			// appears.
			InputMethodManager in = (InputMethodManager) Login.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(btnLogin.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// If either field is blank, a dialog with a no-op OK button appears and no request is
			// sent.
			if (edtTextUName.getText().toString().equalsIgnoreCase("")
					|| edtTextPassword.getText().toString()
							.equalsIgnoreCase("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Login.this);
				AlertDialog alertDialog = builder.create();

				alertDialog.setMessage(getText(R.string.aDialog_uNameAndPwd));

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getText(R.string.pDialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

			} else {
				checkInternetConnection();
			}
		}
	};
	String regi = "0";

	/**
	 * Calls fetchData only when an active network exists, is available and is connected; otherwise
	 * it shows a toast. Any exception also yields false.
	 */
	private boolean checkInternetConnection() {
		boolean flag = true;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				fetchData();

			} else {
				Toast.makeText(Login.this, R.string.LgInCkIntrntConNtPrsnt,
						Toast.LENGTH_LONG).show();
				flag = false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}

		return flag;
	}

	private final View.OnClickListener onClickSignUp = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(Login.this, RegistrationFormActivity.class);
			Login.this.startActivity(i);

		}
	};

	public void fetchData() {

		// A new User is made for each attempt and filled only when the sign-in succeeds.
		userDetail = new User();
		try {
			showProgressDialog();
			// The trimmed values are what get sent; the copies remembered below use the untrimmed
			// field text.
			username = edtTextUName.getText().toString().trim();
			password = edtTextPassword.getText().toString().trim();
			get_Lat_Long();

			SharedPreferences settings = getSharedPreferences(KEY_REGI,
					MODE_PRIVATE);
			try {
				regi = settings.getString(REGISTRATION_KEY, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ConstantData.edtUsername = username;
			ConstantData.edtPassword = password;
			ConstantData.edtLongitude = longitude;
			ConstantData.edtLatitude = latitude;

			// Checked saves the credentials. Unchecked writes empty strings, which onCreate and
			// onResume read as "show empty fields".
			if (togButton.isChecked()) {
				remember = getSharedPreferences(REMEMBER_PREFS, MODE_PRIVATE);
				SharedPreferences.Editor editor = remember.edit();
				editor.putString("username", edtTextUName.getText().toString());
				editor.putString("password", edtTextPassword.getText()
						.toString());
				editor.putBoolean("tbutton", true);
				editor.commit();

			} else {
				remember = getSharedPreferences(REMEMBER_PREFS, MODE_PRIVATE);
				SharedPreferences.Editor editor = remember.edit();
				editor.putString("username", "");
				editor.putString("password", "");
				editor.putBoolean("tbutton", false);
				editor.commit();
			}

			// The reply arrives at backgroundActivityResponse; failures go to codeError or
			// timeOut.
			String reqUrl = String.format(VirtueMartStrUrl.loginUrl);
			String[] params = new String[] { reqUrl, getXml() };
			RequestTaskWithStream requestTask = new RequestTaskWithStream();
			requestTask.delegate = this;
			requestTask.execute(params);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	// escapes text placed inside the request XML
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Latitude, longitude and the device token go in unescaped; with no GPS fix the body carries
	 * <lat>0.0</lat>.
	 */
	public String getXml() {
		String xml = "<data>" + "<username>" + escapeXml(username) + "</username>"
				+ "<password>" + escapeXml(password) + "</password>" + "<lat>" + latitude
				+ "</lat>" + "<long>" + longitude + "</long>"
				+ "<android_device_token>" + getRegistrationKey()
				+ "</android_device_token>" + "</data>";
		System.out.println("String::");
		return xml;
	}

	/**
	 * Returns null when no key has been stored.
	 */
	private String getRegistrationKey() {
		final SharedPreferences prefs = context.getSharedPreferences(KEY_REGI,
				MODE_PRIVATE);
		return prefs.getString(REGISTRATION_KEY, null);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user id is reset to 0 each time the screen comes to the front.
		ConstantData.userId = 0;
		setUrl = getSharedPreferences(URL_PREFS, MODE_PRIVATE);
		String strNUrl = setUrl.getString("url", "");

		// An empty saved URL means no custom server, so the default address is used.
		if (!strNUrl.equals("")) {

			ConstantData.serverUrl = strNUrl;
		} else {
			ConstantData.serverUrl = ConstantData.mainUrl;
		}
		remember = getSharedPreferences(REMEMBER_PREFS, MODE_PRIVATE);
		String strUName = remember.getString("username", "admin");
		String strPassword = remember.getString("password", "admin");
		if (strUName.equalsIgnoreCase("") || strPassword.equalsIgnoreCase("")) {

			edtTextUName.setText("");
			edtTextPassword.setText("");
			togButton.setSelected(tButtonValue);
		} else {

			edtTextUName.setText(strUName);
			edtTextPassword.setText(strPassword);
			tButtonValue = true;
			togButton.setSelected(tButtonValue);

		}
		// The checked state is set to match the remembered state because fetchData reads
		// isChecked, not isSelected.
		togButton.setChecked(tButtonValue);

	}

	@Override
	public void onBackPressed() {

		finish();
		super.onBackPressed();

	}

	/**
	 * Reads the stream as UTF-8 in 1024-char chunks. A null stream yields an empty string; a read
	 * error is printed, and the text read so far is returned.
	 */
	public String convertStreamToString(InputStream input) throws IOException {
		String line = "";
		if (input != null) {

			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(input,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			line = writer.toString();
		}
		return line;

	}

	private static final int PROGRESS_DIALOG = 0;

	// Progress Dialog
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case PROGRESS_DIALOG:
			dialog = this.dialog = new ProgressDialog(this);
			this.dialog.setMessage(getText(R.string.pDialog_wait));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(true);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void backgroundActivityResponse(String response) {
		// The result follows the order of the tag names: index 0 is code, 1 is userid, 2 is
		// sessionid and 3 is user; the empty strings fill unused slots. An empty result leads to
		// "Please Try Later".
		ArrayList<String> arrayResponse = CommonMethods.checkResponse(response,
				"code", "userid", "sessionid", "user", "", "", "", "", "", "");

		if (!arrayResponse.isEmpty()) {
			// Code "1" is a successful sign-in; code "2" means wrong credentials.
			if (arrayResponse.get(0).equalsIgnoreCase("1")) {

				try {

					// If userid is not a number, parseInt throws before any ConstantData field is
					// set, so the check below sees whatever user_id held before.
					userDetail.setId(Integer.parseInt(arrayResponse.get(1)));
					userDetail.setuName(arrayResponse.get(3));
					ConstantData.user_id = arrayResponse.get(1);
					ConstantData.session_id = arrayResponse.get(2);
					ConstantData.username = arrayResponse.get(3);
					VirtueMartConstantData.setAccountBean(null);
				} catch (Exception e) {

					e.printStackTrace();

				}
				// A success code with user id "0" shows the account-activation toast instead of
				// moving on.
				if (!ConstantData.user_id.equalsIgnoreCase("0")) {
					// "checkOut" returns to the cart and "review" to the review form; any other
					// extra value leaves this screen open.
					if (fromClass != null) {
						if (fromClass.equalsIgnoreCase("checkOut")) {

							Intent j = new Intent(Login.this,
									CartListActivity.class);
							// CLEAR_TOP removes the screens above an existing cart instance rather
							// than stacking another copy.
							j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Login.this.startActivity(j);
							Login.this.finish();
						} else if (fromClass.equalsIgnoreCase("review")) {

							Intent j = new Intent(Login.this,
									Add_ReviewActivity.class);
							j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Login.this.startActivity(j);
							Login.this.finish();

						}

					} else {
						Intent j = new Intent(Login.this,
								MyAccountActivity.class);
						Login.this.startActivity(j);
						Login.this.finish();
					}
				} else {
					Toast.makeText(Login.this,
							"Please active your account from your email", Toast.LENGTH_SHORT).show();
				}
			} else if (arrayResponse.get(0).equalsIgnoreCase("2")) {
				// The wrong-credentials dialog appears only while pdialog exists and is showing.
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();

					aDialog.setMessage(getText(R.string.aDialog_chkuNameAndPwd));

					aDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							getText(R.string.pDialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					aDialog.show();
				}
			}
		} else {
			Toast.makeText(Login.this, "Please Try Later", Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is hidden on every branch.
		hideProgressDialog();
	}

	public void codeError(int code) {
		hideProgressDialog();
		// Only codes 0 and 2 get a message; every other code just hides the progress dialog.
		if (code == 0) {
			Toast.makeText(Login.this, "Can't connect to server", Toast.LENGTH_SHORT).show();
		}
		if (code == 2) {
			Toast.makeText(Login.this, "Please Check Username And Password", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void timeOut() {
		try {
			hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The free-text fields are escaped; the device token, coordinates and reg_opt are inserted as
	 * given.
	 */
	public String getXML(String name, String username, String email,
			String password, String pic_big, String deviceToken, String lat,
			String longt, String reg_opt) {
		String xml = "<data>" + "<name>" + escapeXml(name) + "</name>" + "<username>"
				+ escapeXml(username) + "</username>" + "<email>" + escapeXml(email) + "</email>"
				+ "<password>" + escapeXml(password) + "</password>" + "<pic_big>"
				+ escapeXml(pic_big) + "</pic_big>" + "<device_token>" + deviceToken
				+ "</device_token>" + "<lat>" + lat + "</lat>" + "<long>"
				+ longt + "</long>" + "<reg_opt>" + reg_opt + "</reg_opt>"
				+ "</data>";
		return xml;
	}

}
