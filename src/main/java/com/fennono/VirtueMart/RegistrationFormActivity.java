/*
 * Builds a registration form at run time from a field list the server returns as XML, checks what
 * the user enters and posts it as key/value pairs. onResume either starts the download (fetchData,
 * answered in backgroundActivityComp, which parses groups, fields and options into static beans
 * and then calls setView) or, once a form is already parsed, builds the view straight from those
 * beans. setView creates one row per field and records each input in parallel lists of hidden
 * caption views and input widgets. The checkOut handler walks those lists in the same order to
 * gather values and required flags, and postData adds the email and password checks from
 * getPostParam before sending. The reply comes back to backgroundMultiPartActivityResponse as a
 * status code, while choosing a country refills the state spinner through onItemSelected.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as the delegate of both request task types and as the item-selected listener of the
 * select spinners it builds, so network replies and spinner choices all return to this one
 * activity.
 */
public class RegistrationFormActivity extends BaseActivity implements
		RequestTaskDelegate, RequestTaskWithMultiTagDelegate,
		OnItemSelectedListener {
	RelativeLayout billingInfoLayout, shippingAddress;

	TextView heading, txtDescription, textShippingGroupName, textCheckOutTax,
			textCheckOutSubtotal, textCheckOutTotal, textBillingGroupName,
			textCompany, lblProductName, lblProductSubTotal;
	Spinner spinner;
	Button backBttn,vmPostBttn, nextButton, addShippingAddress, checkOut;
	Node productNode;
	Document doc;
	NodeList productNodeList;
	GridView gallery;
	View footerView;
	/**
	 * textArray and editArrayText grow together in setView, one entry per text, email or password
	 * field. Each hidden TextView holds the post key as its text and the required flag (1 or 0) as
	 * its id.
	 */
	ArrayList<TextView> textArray = new ArrayList<TextView>();
	/**
	 * Rebuilt on each checkOut tap, these hold the post keys in the order text fields, then
	 * spinners, then checkboxes.
	 */
	ArrayList<TextView> textArraySpinner = new ArrayList<TextView>();
	ArrayList<String> textArrayValues = new ArrayList<String>();
	/**
	 * textArraySpinner and editArraySpinner pair one hidden caption view with one spinner per
	 * select row, in build order.
	 */
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();
	/**
	 * textArrayCheck and editArrayCheck pair one hidden caption view with one checkbox, in build
	 * order.
	 */
	ArrayList<TextView> textArrayCheck = new ArrayList<TextView>();
	ArrayList<CheckBox> editArrayCheck = new ArrayList<CheckBox>();
	Spinner spEdit = null;
	ArrayList<EditText> editArrayText = new ArrayList<EditText>();
	EditText editText = null;
	/**
	 * The parsed form lives in static fields, so it outlives this activity instance, and a later
	 * instance in the same process skips the fetch in onResume.
	 */
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	static VirtueMart_GroupBean groupBean;
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	static RequestTask requestTask;
	static FeatureListingBean featureListingBean;
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static VirtueMart_OptionBean optionBean;
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	boolean isError = false;
	/**
	 * Both start true and change only in getPostParam, when an email or password2 field is
	 * present. postData refuses to send while either is false.
	 */
	boolean isValidEmail = true,isValidPassword=true;
	Total_AmountBean totalAmountBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	String[] postParam;
	CheckOutStep1Bean checkOutStep1Bean;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;
	AddressBean addressBean;
	ArrayList<AddressBean> addressArrayBean;
	RadioGroup radioGroup;
	int leftMargin = 15, topMargin = 1, editTopMargin = 2, spinnerTopMargin = 1;
	private TabHostProviderVm tabProvider;
    private TabViewVm tabView;
	
	/**
	 * Holds the state field's stored value, used in setView to find the option to preselect.
	 */
	String stateValue = null;
	ArrayList<String> countryIds;
	ArrayList<String> stateName;
	Spinner sp = null, stateSpinner = null;
	Context context;
	/**
	 * Rebuilt on each checkOut tap, it holds the values in the same order as textArrayValues and
	 * textArrayValidation.
	 */
	ArrayList<String> editArrayValues;
	String editValues;

	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set theme
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    Utils.onActivityCreateSetTheme(this);
		// The tab host wraps the billing layout, so the findViewById calls below find its views
		// only after setContentView has run.
		tabProvider = new TabbarViewVm(this);
        tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
        tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
        setContentView(tabView.render(TabBeanVm.code_tab_More));	
	
		// validate reads pattern, so it cannot run before this line.
		pattern = Pattern.compile(EMAIL_PATTERN);
		// context is this activity, read by the listeners and callbacks below for strings and
		// toasts.
		context = this;
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(getString(R.string.vmRegisterationForm));
		checkOut = (Button) findViewById(R.id.checkOut);
		checkOut.setVisibility(View.VISIBLE);
		checkOut.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtDescription.setVisibility(View.GONE);
		gallery = (GridView) findViewById(R.id.gridview);
		backBttn = (Button) findViewById(R.id.backBttn);
		backBttn.setVisibility(View.GONE);
		backBttn.setText(context.getString(R.string.vmLblBack));
		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);
		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);
		vmPostBttn.setVisibility(View.VISIBLE);
		
		radioGroup = new RadioGroup(this);
		// The post button only closes the screen.
		vmPostBttn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
     
		// This replaces the listener set above, so a tap on checkOut collects, checks and posts
		// the form instead of closing the screen.
		checkOut.setOnClickListener(new OnClickListener() {
			// Post registration form data
			public void onClick(View v) {
				try{
				
				isError = false;
		    	// All three lists are recreated on each tap, so a retry after an error starts from
		    	// empty lists.
		    	editArrayValues = new ArrayList<String>();
		    	textArrayValidation = new ArrayList<String>();
		    	textArrayValues = new ArrayList<String>();
				editTextValues = new String[editArrayText.size()];
				// Text fields come first. Entry i of each list comes from the i-th EditText and
				// its hidden caption view, so textArray must be at least as long as editArrayText.
				for (int i = 0; i < editArrayText.size(); i++) {
					editTextValues[i] = editArrayText.get(i).getText().toString();
					textArrayValues.add(textArray.get(i).getText().toString());
					textArrayValidation.add(String.valueOf(textArray.get(i).getId()));
					editArrayValues.add(editArrayText.get(i).getText().toString());
				}
				// Each spinner should add exactly one value, so that spinner s's value lands at
				// index editArrayText.size() + s, next to its key. Example: with 4 text fields,
				// spinner 0's value must sit at index 4.
				for (int s = 0; s < editArraySpinner.size(); s++) {
					for (int i = 0; i < virtueMartGroupArrayBean.size(); i++) {
						for (int j = 0; j < virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().size(); j++) {
							// A spinner's selection is matched, ignoring case, against the option
							// names of its own select field, the one its tag names. Each match
							// appends that option's value.
							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldtype().equalsIgnoreCase("select")
									&& virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean().get(j)
											.getFieldname().equals(editArraySpinner.get(s).getTag())) {
								for (int a = 0; a < virtueMartGroupArrayBean
										.get(i).getVirtueMartGroupFieldBean()
										.get(j).getVirtueMartOptionBean().size(); a++) {
									// getSelectedItem returns null on a spinner with nothing
									// selected. The exception that follows is caught for that
									// option alone, which then adds no value.
									try {
										if (editArraySpinner.get(s)
												.getSelectedItem().toString().equalsIgnoreCase(
														virtueMartGroupArrayBean.get(i)
																.getVirtueMartGroupFieldBean()
																.get(j)
																.getVirtueMartOptionBean()
																.get(a).getName())) {
											editArrayValues
											.add(virtueMartGroupArrayBean
													.get(i)
													.getVirtueMartGroupFieldBean()
													.get(j)
													.getVirtueMartOptionBean()
													.get(a).getValue());
										}
										if (editArraySpinner.get(s)
												.getSelectedItem().toString()
												.equals("")) {
											editArrayValues
											.add(virtueMartOptionArrayBean
													.get(a)
													.getValue());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							
						}
					}
					// A selection that matches no option of its field, as in a select with no
					// options, posts an empty value, so the spinner's caption still has its value.
					if (editArrayValues.size() == editArrayText.size() + s)
						editArrayValues.add("");
					// The spinner's post key and required flag come from its hidden caption view
					// and are appended right after its value, so all three lists stay aligned.
					textArrayValues.add(textArraySpinner.get(s).getText()
							.toString());
					textArrayValidation.add(String
							.valueOf(textArraySpinner.get(s).getId()));
				}
				// A ticked checkbox posts 1 and an unticked one an empty value, which a required
				// one fails.
				for (int c = 0; c < editArrayCheck.size(); c++) {
					editArrayValues.add(editArrayCheck.get(c).isChecked() ? "1" : "");
					textArrayValues.add(textArrayCheck.get(c).getText().toString());
					textArrayValidation.add(String.valueOf(textArrayCheck.get(c).getId()));
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
				try{
				// textArrayValidation and editArrayValues are read by the same index, so entry k
				// must describe the same field in both. Text fields come first in build order,
				// then one entry per spinner, then one per checkbox. The loop stops at the first
				// required field whose trimmed value is empty.
				for (int k = 0; k < textArrayValidation.size(); k++) {
					if(textArrayValidation.get(k).equals("1")){
						if (editArrayValues.get(k).trim().length() <= 0) {
							isError = true;
							break;

						}else{
							isError=false;
						}
					}
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// A required field left empty shows one toast and stops here, so nothing is sent.
				if (isError == true) {
					Toast toast = Toast.makeText(RegistrationFormActivity.this,
							context.getText(R.string.vmErrorUpdate),
							Toast.LENGTH_SHORT);
					toast.show();
				} else{
				postData();
				    }
			}
		});

	}

	/**
	 * Per entry, this is the String form of the hidden caption view's id: "1" marks a required
	 * field and "0" an optional one.
	 */
	ArrayList<String> textArrayValidation;
	String[] editTextValues;
	String[] s;
	/**
	 * The local part allows letters, digits, underscore, hyphen and plus, with dot-separated
	 * parts. The domain needs one or more labels and a final label of at least two letters.
	 */
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private Pattern pattern;
	private Matcher matcher;

	public boolean validate(String emailId) {
		matcher = pattern.matcher(emailId);
		return matcher.matches();
	}

	/**
	 * Starts the form download. RequestTask reports back through backgroundActivityComp, codeError
	 * or timeOut. The first and last always close the progress dialog shown here, and codeError
	 * closes it only for codes 0 and 2.
	 */
	public void fetchData() {

		showProgressDialog();
		String URL = String.format(VirtueMartStrUrl.REGISTRATION_FORM);
		System.out.println("URL *************" + URL);
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(URL);

	}

	/**
	 * Needs the lists the checkOut handler has just filled. getPostParam both fills postParam and
	 * sets the two validity flags, so it must run before the check below. Email is tested first,
	 * so with both wrong only the email message shows.
	 */
	public void postData() {
		showProgressDialog();
		RequestTaskWithMultiTag requestTaskTag = new RequestTaskWithMultiTag();
		requestTaskTag.delegate = this;
		getPostParam();
		if(isValidEmail && isValidPassword)
			requestTaskTag.execute(postParam);
		else if(!isValidEmail){
			Toast.makeText(context, context.getString(R.string.vmLblValidEmail), Toast.LENGTH_SHORT).show();
			hideProgressDialog();
		}else if(!isValidPassword){
			Toast.makeText(context, context.getString(R.string.vmLblValidPass), Toast.LENGTH_SHORT).show();
			hideProgressDialog();
		}else{
			hideProgressDialog();
		}

	}

	/**
	 * Lays out postParam as URL, key1, value1, key2, value2 and so on, with keys from
	 * textArrayValues and values from editArrayValues at the same index. Example: three values
	 * give a length of 9, where slots 1 to 6 are filled and slots 7 and 8 stay null, as does the
	 * pair of any null value.
	 */
	public String[] getPostParam() {

		postParam = new String[(editArrayValues.size() * 2) + 3];

		String URL = String.format(VirtueMartStrUrl.SAVE_REGISTRATION_FORM);
		postParam[0] = URL;
		int j = 1;
		for (int i = 0; i < editArrayValues.size(); i++) {
			
			// Any field whose key is "email", ignoring case, is checked. With more than one, the
			// last one decides.
			if(textArrayValues.get(i).equalsIgnoreCase("email")){
				if(validate(editArrayValues.get(i))){
					isValidEmail = true;
				}
				else{
					isValidEmail = false;
					
				}
			}
			// password2 is compared with the entry just before it, so the password field must come
			// directly before it in build order, and password2 cannot be the first entry.
			if(textArrayValues.get(i).equalsIgnoreCase("password2")){
				if(editArrayValues.get(i).equals(editArrayValues.get(i-1))){
					isValidPassword = true;
				}else{
					isValidPassword = false;
				}
			}
			
			
			if (editArrayValues.get(i) != null) {
				postParam[j] = textArrayValues.get(i);
				postParam[j + 1] = editArrayValues.get(i);
				j += 2;
			} 

		}


		return postParam;
	}

	/**
	 * Builds the form into one vertical LinearLayout, with a header per group that has fields and
	 * a row per field, in group then field order. That order sets the order of the text, spinner
	 * and checkbox lists read by the checkOut handler. The lists are appended to and never
	 * cleared, so a second call on one instance adds a second set of entries. Field types other
	 * than text, emailaddress, password, checkbox and select get no row.
	 */
	public void setView() {
		billingInfoLayout.setVisibility(View.VISIBLE);
		countryIds = new ArrayList<String>();
		stateName = new ArrayList<String>();
		// If the static group list is null, the caught exception leaves totalgroup at 0, and an
		// empty layout is added.
		int totalgroup = 0;
		try {
			totalgroup = virtueMartGroupArrayBean.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout myLayout = new LinearLayout(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		myLayout.setLayoutParams(lp);
		myLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < totalgroup; i++) {
			int totalFields = virtueMartGroupArrayBean.get(i)
					.getVirtueMartGroupFieldBean().size();

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.topMargin = topMargin;
			TextView tv1 = new TextView(this);
			// A group with no fields gets no header.
			if (totalFields > 0) {
				LinearLayout ll1 = new LinearLayout(this);
				LayoutParams lParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ll1.setLayoutParams(lParams);
				ll1.setPadding(1, 1, 1, 3);
				tv1.setText(virtueMartGroupArrayBean.get(i).getGroup_name());
				tv1.setTextSize(18);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setTextColor(getResources().getColor(R.color.white));
				tv1.setTypeface(null,Typeface.NORMAL);
				tv1.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.vm_botom_strip));
				tv1.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				ll1.addView(tv1);
				myLayout.addView(ll1);
			}
			for (int j = 0; j < totalFields; j++) {
				if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("text")
						|| virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldtype()
								.equalsIgnoreCase("emailaddress")
						|| virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldtype().equalsIgnoreCase("password")) {
					LinearLayout ll1 = new LinearLayout(this);
					LayoutParams lParams = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					ll1.setLayoutParams(lParams);
					ll1.setPadding(3, 3, 3, 3);
					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1f));
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.black));
					
					tv.setTypeface(null,Typeface.BOLD);
					// name is never added to the layout. It only carries the caption as the post
					// key and, as its id, 1 when required is "1" and 0 otherwise.
					TextView name = new TextView(this);
					name.setTextSize(16);
					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldcaption();
					if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldrequired() != "") {
						if (virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldrequired().equals("1")) {
							tv.setText(textLabel + "*");
							name.setId(1);
						} else {
							tv.setText(textLabel);
							name.setId(0);
						}
						name.setText(textCaption);

					}

					textArray.add(name);

					editText = new EditText(this);
					if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldtype().equalsIgnoreCase("password")) {
						editText.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					editText.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1f));
					// The field's stored value, trimmed, fills the box, and an empty value leaves
					// it blank.
					editText.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldvalue().trim());
					editArrayText.add(editText);
					editValues = editText.getText().toString();

					ll1.addView(tv);
					ll1.addView(editText);
					topMargin += 57;
					editTopMargin += 56;
					myLayout.addView(ll1);
				} else if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("checkbox")) {
					LinearLayout ll1 = new LinearLayout(this);
					LayoutParams lParams = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					ll1.setLayoutParams(lParams);
					ll1.setPadding(3, 3, 3, 3);
					CheckBox chck = new CheckBox(this);
					chck.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname());
					chck.setTextColor(Color.BLACK);
					// As for a text field, a name view that is never shown carries the post key and,
					// as its id, the required flag.
					TextView name = new TextView(this);
					name.setId(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
							.getFieldrequired().equals("1") ? 1 : 0);
					name.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldcaption());
					textArrayCheck.add(name);
					editArrayCheck.add(chck);
					ll1.addView(chck);
					topMargin += 57;
					editTopMargin += 56;
					myLayout.addView(ll1);

				} else if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("select")) {
					// spinnerArrayAdapter collects the option names this field's spinner shows.
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ArrayAdapter<String> virtueMartOptionArray = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					virtueMartOptionArray
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					LinearLayout ll1 = new LinearLayout(this);
					LayoutParams lParams = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					ll1.setLayoutParams(lParams);
					ll1.setPadding(7, 7, 7, 7);
					TextView tv = null;
					TextView name = null;
					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldcaption();
					int position = 0;
					try {
						// A select whose field name contains the state string becomes the state
						// spinner. Only the last such field stays in stateSpinner, the one
						// onItemSelected fills.
						if (textLabel.contains(context.getString(R.string.state))) {
							// state options are filled in when a country is selected
							stateSpinner = new Spinner(this);
							stateSpinner.setLayoutParams(new LinearLayout.LayoutParams(0,
									LayoutParams.WRAP_CONTENT, 1f));
							stateSpinner.setId(j);
							stateSpinner.setTag(virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldname());
							for (int a = 0; a < virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().size(); a++) {
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a)
										.getName().trim().toString()
										.contains("&amp;")) {
									// Names are stored with &amp; turned back into &, so the state
									// list shows plain ampersands.
									stateName.add(virtueMartGroupArrayBean
											.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.get(a).getName().trim()
											.toString().replace("&amp;", "&"));
								} else {
									stateName.add(virtueMartGroupArrayBean
											.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.get(a).getName());
								}
								countryIds.add(virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a)
										.getCountry_id());
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldvalue() != "") {
									stateValue = virtueMartGroupArrayBean
											.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getFieldvalue();
								}
								String optionName = virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a)
										.getName();
								// position ends as the index of the last option whose name equals
								// the stored field value, or 0 if none does.
								if (optionName.equals(stateValue)) {
									position = a;
								} else {
									stateSpinner.setSelection(0, true);
								}

							}
							stateSpinner.setSelection(position);
							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldrequired() != "") {
								tv = new TextView(this);
								tv.setLayoutParams(new LinearLayout.LayoutParams(
										0, LayoutParams.WRAP_CONTENT, 1f));
								tv.setTextSize(16);
								tv.setTextColor(getResources().getColor(
										R.color.black));
								tv.setTypeface(null,Typeface.BOLD);
								name = new TextView(this);
								name.setTextSize(14);
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldrequired().equals("1")) {
									tv.setText(textLabel + "*");
									name.setId(1);
								} else {
									tv.setText(textLabel);
									name.setId(0);
								}
							}
							name.setText(textCaption);
							spinnerArrayAdapter
									.add(context.getString(R.string.none));
							// The state spinner joins the spinner lists like any other select, so
							// its selection is posted under this field's caption.
							textArraySpinner.add(name);
							editArraySpinner.add(stateSpinner);
							ll1.addView(tv);
							ll1.addView(stateSpinner);
						} else {
							// A select with an option list gets a spinner that reports selections
							// to onItemSelected, and the country field, tagged with its field
							// name, is one of these.
							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean() != null) {
								// Each pass creates fresh views, so only the label, caption view
								// and spinner made for the last option are added to the row. The
								// shared adapter collects every option name, so that spinner lists
								// them all. Example: options A, B and C leave one spinner that
								// shows A, B and C.
								for (int a = 0; a < virtueMartGroupArrayBean
										.get(i).getVirtueMartGroupFieldBean()
										.get(j).getVirtueMartOptionBean()
										.size(); a++) {
									tv = new TextView(this);
									tv.setLayoutParams(new LinearLayout.LayoutParams(
											0, LayoutParams.WRAP_CONTENT, 1f));
									tv.setTextSize(16);
									tv.setTextColor(getResources().getColor(
											R.color.black));

									tv.setTypeface(null,Typeface.BOLD);
									name = new TextView(this);
									name.setTextSize(14);

									if (virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getFieldrequired() != "") {
										if (virtueMartGroupArrayBean.get(i)
												.getVirtueMartGroupFieldBean()
												.get(j).getFieldrequired()
												.equals("1")) {
											tv.setText(textLabel + "*");
											name.setId(1);
										} else {
											tv.setText(textLabel);
											name.setId(0);
										}
									}
									name.setText(textCaption);
									sp = new Spinner(this);
									sp.setLayoutParams(new LinearLayout.LayoutParams(
											0, LayoutParams.WRAP_CONTENT, 1f));

									sp.setOnItemSelectedListener(this);
									sp.setTag(virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getFieldname());
									spEdit = new Spinner(this);
									spEdit
											.setLayoutParams(new LinearLayout.LayoutParams(
													0,
													LayoutParams.WRAP_CONTENT,
													1f));
									String optionName = virtueMartGroupArrayBean
											.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.get(a).getName();
									if (optionName.trim().toString().contains("&amp;")) {
										optionName.trim().toString().replace("&amp;",
												"&");
									}
									spinnerArrayAdapter.add(optionName);

									virtueMartOptionArray
											.add(virtueMartGroupArrayBean
													.get(i)
													.getVirtueMartGroupFieldBean()
													.get(j).getFieldvalue());
									sp.setAdapter(spinnerArrayAdapter);
									// position ends as the last option whose name equals the
									// stored value. The selection set after the loop then shows
									// that option, or the first one if none matched.
									if (virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getFieldvalue() != "") {
										String currentValue = virtueMartGroupArrayBean
												.get(i)
												.getVirtueMartGroupFieldBean()
												.get(j).getFieldvalue();
										String orignalValue = virtueMartGroupArrayBean
												.get(i)
												.getVirtueMartGroupFieldBean()
												.get(j).getVirtueMartOptionBean()
												.get(a).getName();
										if (orignalValue.equals(currentValue))
											position = a;
										else
											sp.setSelection(0, true);
									}
								}
								sp.setSelection(position);
								textArraySpinner.add(name);
								editArraySpinner.add(sp);
								ll1.addView(tv);
								ll1.addView(sp);

							} else {
								// With no option list, the spinner shows a single "-" and is
								// tagged "-" instead of with the field name. The checkOut handler
								// then finds no options for it, unless some field is named "-",
								// and posts an empty value.
								tv = new TextView(this);
								tv.setLayoutParams(new LinearLayout.LayoutParams(
										0, LayoutParams.WRAP_CONTENT, 1f));
								tv.setTextSize(16);
								tv.setTextColor(getResources().getColor(
										R.color.black));
								tv.setTypeface(null,Typeface.BOLD);
								name = new TextView(this);
								name.setTextSize(14);
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldrequired() != "") {
									if (virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean().get(j)
											.getFieldrequired().equals("1")) {
										tv.setText(textLabel + "*");
										name.setId(1);
									} else {
										tv.setText(textLabel);
										name.setId(0);
									}
								}
								name.setText(textCaption);
								sp = new Spinner(this);
								sp.setLayoutParams(new LinearLayout.LayoutParams(
										0, LayoutParams.WRAP_CONTENT, 1f));
								sp.setOnItemSelectedListener(this);
								spEdit = new Spinner(this);
								spEdit.setLayoutParams(new LinearLayout.LayoutParams(
										0, LayoutParams.WRAP_CONTENT, 1f));
								spinnerArrayAdapter.add("-");
								sp.setTag("-");
								sp.setAdapter(spinnerArrayAdapter);
								textArraySpinner.add(name);
								editArraySpinner.add(sp);
								ll1.addView(tv);
								ll1.addView(sp);
							}
						}
						topMargin += 57;
						editTopMargin += 60;

						myLayout.addView(ll1);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				topMargin += 45;
				editTopMargin += 45;

			}

		}

		billingInfoLayout.addView(myLayout);
	}

	/**
	 * Runs as the RequestTask callback with the form XML. getElementsByTagName searches all
	 * descendants, so each group, field and option element is found at any depth below its parent.
	 * The group list is recreated for each fields element, so only the last one's groups remain.
	 * After parsing fills the static beans, setView builds the form and the progress dialog
	 * closes.
	 */
	public void backgroundActivityComp(String result) {
		System.out.println("Response ::" + result);
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		doc = XmlParser.XMLfromString(result);

		// parse fields data
		NodeList fieldMain = doc.getElementsByTagName("fields");
		for (int f = 0; f < fieldMain.getLength(); f++) {
			Node fieldNode = fieldMain.item(f);
			Element fieldEle = (Element) fieldNode;

			// parse group data
			NodeList groupList = fieldEle.getElementsByTagName("group");
			virtueMartGroupArrayBean = new ArrayList<VirtueMart_GroupBean>();
			for (int i = 0; i < groupList.getLength(); i++) {
				Node groupNode = groupList.item(i);
				Element groupEle = (Element) groupNode;
				groupBean = new VirtueMart_GroupBean();
				groupBean.setGroup_name(ConstantData.getTagValue(groupEle,
						"group_name"));
				// parse field data
				NodeList fieldList = groupEle.getElementsByTagName("field");
				virtueMartGroupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();
				for (int j = 0; j < fieldList.getLength(); j++) {
					virtueMartGroupFieldBean = new VirtueMart_GroupFieldBean();
					Node fieldNode1 = fieldList.item(j);
					Element fieldEle1 = (Element) fieldNode1;
					virtueMartGroupFieldBean
							.setFieldcaption(ConstantData.getTagValue(
									fieldEle1, "title"));
					virtueMartGroupFieldBean.setFieldid(ConstantData
							.getTagValue(fieldEle1, "id"));
					virtueMartGroupFieldBean.setFieldrequired(ConstantData
							.getTagValue(fieldEle1, "required"));
					virtueMartGroupFieldBean.setFieldname(ConstantData
							.getTagValue(fieldEle1, "name"));
					virtueMartGroupFieldBean.setFieldtype(ConstantData
							.getTagValue(fieldEle1, "type"));
					virtueMartGroupFieldBean.setFieldvalue(ConstantData
							.getTagValue(fieldEle1, "value"));
					// parse option data
					NodeList optionMain = fieldEle1
							.getElementsByTagName("options");
					// Each options element makes the field's whole set of option descendants be
					// read again into a new list, so several such elements just rebuild the same
					// list. setVirtueMartOptionBean runs only once an option is read, so a field
					// without any option gets no option list here. The static
					// virtueMartOptionArrayBean is left holding the last list built.
					for (int k = 0; k < optionMain.getLength(); k++) {
						NodeList optionList = fieldEle1
								.getElementsByTagName("option");
						virtueMartOptionArrayBean = new ArrayList<VirtueMart_OptionBean>();
						for (int o = 0; o < optionList.getLength(); o++) {
							optionBean = new VirtueMart_OptionBean();
							Node optionNode = optionList.item(o);
							Element optionEle = (Element) optionNode;
							optionBean.setName(ConstantData.getTagValue(
									optionEle, "name"));
							optionBean.setValue(ConstantData.getTagValue(
									optionEle, "value"));
							optionBean.setCountry_id(ConstantData.getTagValue(
									optionEle, "country_id"));
							virtueMartOptionArrayBean.add(optionBean);
							virtueMartGroupFieldBean
									.setVirtueMartOptionBean(virtueMartOptionArrayBean);
						}

					}
					virtueMartGroupFieldArrayBean.add(virtueMartGroupFieldBean);

				}
				groupBean
						.setVirtueMartGroupFieldBean(virtueMartGroupFieldArrayBean);
				virtueMartGroupArrayBean.add(groupBean);
			}

		}
		setView();
		hideProgressDialog();
	}

	/**
	 * Codes 0 and 2 close the progress dialog, and any other code leaves it shown.
	 */
	public void codeError(int errorCode) {
		switch (errorCode) {
		case 0:
			hideProgressDialog();
			break;
		case 2:
			hideProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the progress dialog so the screen can be used again.
	 */
	public void timeOut() {
		hideProgressDialog();
	}

	// Builds the form from cached data, or fetches it first
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Once a form has been parsed, it is kept in virtueMartGroupArrayBean, so later
			// resumes build the view without a network request.
			if (virtueMartGroupArrayBean != null) {
				// The child-count check stops a second build on later resumes, which would add the
				// rows again and append duplicate entries to the lists the checkOut handler walks.
				if (billingInfoLayout.getChildCount() == 0)
					setView();
			} else {
				// setURL runs before fetchData reads VirtueMartStrUrl.REGISTRATION_FORM.
				VirtueMartStrUrl.setURL(context);
				fetchData();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback of the post request, where the status is the text of the first child of the
	 * document's last child. "1" shows vmRegistration and closes the form. "4" and "5" show their
	 * messages and keep the form open, and any other status shows vmLblPleseTry and closes the
	 * form.
	 */
	public void backgroundMultiPartActivityResponse(String response) {
		hideProgressDialog();
		System.out.println(":::: RESPONSE ::::" + response);
		Document doc = XmlParser.XMLfromString(response);
		if (doc.getLastChild().getFirstChild().getTextContent()
				.equalsIgnoreCase("1")) {

			Toast.makeText(this,
					context.getString(R.string.vmRegistration),
					Toast.LENGTH_SHORT).show();
			finish();

		} else if (doc.getLastChild().getFirstChild().getTextContent()
				.equalsIgnoreCase("4")) {
			Toast.makeText(this,context.getString(R.string.vmLblUserEmailExist), Toast.LENGTH_SHORT)
					.show();
		}else if (doc.getLastChild().getFirstChild().getTextContent()
				.equalsIgnoreCase("5")) {
			Toast.makeText(this,context.getString(R.string.vmLblUserNameExist), Toast.LENGTH_SHORT)
					.show();
		}else {
			Toast.makeText(this,context.getString(R.string.vmLblPleseTry), Toast.LENGTH_SHORT)
					.show();
			finish();
		}

	}

	/**
	 * Spinners report their initial selection as well as user choices, so the state list is filled
	 * once the country spinner first shows its preselected country.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String value = null;
		// Only a spinner whose tag, its field name, equals the country string (ignoring case)
		// drives the state list. value becomes the value of the last option of that field whose
		// name equals the chosen item. It stays null if none match.
		if (parent.getTag().toString().equalsIgnoreCase(context.getString(R.string.country))) {
			for (int i = 0; i < virtueMartGroupArrayBean.size(); i++) {
				for (int j = 0; j < virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().size(); j++) {
					System.out.println("virtueMartGroupArrayBean :::::::::::"+virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().size());
					if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldtype()
							.equalsIgnoreCase("select")
							&& virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldname().equals(parent.getTag())) {
						for (int a = 0; a < virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean().size(); a++) {

							if (parent.getItemAtPosition(position).toString()
									.equals(virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.get(a).getName())) {
								value = virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a)
										.getValue();

							}
						}
					}
				}
			}
			// fill the state spinner with the states of the selected country
			ArrayAdapter<String> spinnerArrayAdapter;
			// A new adapter on each call replaces the previous country's states instead of adding
			// to them.
			spinnerArrayAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// countryIds and stateName are parallel: index i holds the country_id and display name of the
			// same state option. Only states whose country_id equals the selected country's option
			// value are added. If none match, the state spinner is left empty.
			for (int i = 0; i < countryIds.size(); i++) {
				if (countryIds.get(i).equals(value)) {

					spinnerArrayAdapter.add(stateName.get(i));
				}
			}
			// A form may have no state field.
			if (stateSpinner != null)
				stateSpinner.setAdapter(spinnerArrayAdapter);

		}
	}

	/**
	 * Having nothing selected leaves the state list as it is.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
