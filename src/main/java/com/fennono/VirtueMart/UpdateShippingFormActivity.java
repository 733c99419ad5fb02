/*
 * Shows an editable shipping-address form inside the tab bar, built at run time from XML the
 * server returns for the address named by the "userInfo" extra, and posts the edited values back.
 * onCreate wires the buttons and calls fetchData, and the RequestTask reply reaches
 * backgroundActivityComp, which parses groups, fields and options into static bean lists and then
 * calls setView to build one row per field. Text and select inputs are kept in parallel lists
 * together with hidden caption views, and the confirm button reads these lists, checks required
 * values and turns them into the name/value array that postData sends. A country spinner refills
 * the state spinner through onItemSelected, and a save reply of "1" closes the screen.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as the delegate of both request tasks, so fetch replies arrive in backgroundActivityComp
 * and save replies in backgroundMultiPartActivityResponse, and as the item listener of the select
 * spinners.
 */
public class UpdateShippingFormActivity extends BaseActivity implements RequestTaskDelegate, RequestTaskWithMultiTagDelegate,
		AdapterView.OnItemSelectedListener {
	TextView heading, lblProductName, lblProductSubTotal, textShippingGroupName, textBillingGroupName, textCompany,
			textCheckOutSubtotal, textCheckOutTax, textCheckOutTotal;
	GridView gallery;
	Button nextButton, checkOut, vmPostBttn, addShippingAddress;
	View footerView;
	/**
	 * The task and the bean fields below are static, so every instance of this screen shares them;
	 * backgroundActivityComp fills the bean lists and setView, the confirm handler and
	 * onItemSelected read them.
	 */
	static RequestTask requestTask;
	static VirtueMart_GroupBean groupBean;
	static VirtueMart_OptionBean optionBean;
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static FeatureListingBean featureListingBean;
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	CheckOutStep1Bean checkOutStep1Bean;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;
	String userInfo;
	RelativeLayout billingForm, shippingAddress, billingInfoLayout;
	Document doc;
	Node productNode;
	NodeList productNodeList;
	/**
	 * Parallel lists filled by setView for the state field: index i holds one state option's shown
	 * name and that option's country id, which onItemSelected matches against the chosen country's
	 * value.
	 */
	ArrayList<String> countryIds, stateName;
	Context context;
	String[] postValues, editTextValues;
	ArrayList<AddressBean> addressArrayBean;
	AddressBean addressBean;
	/**
	 * Inputs are tracked in index-matched pairs: textArray with editArrayText for text fields,
	 * textArraySpinner with editArraySpinner for select fields. The TextViews in textArray and
	 * textArraySpinner are never added to the layout; each only carries the field's title as its
	 * text and an id of 1 for required or 0 for optional.
	 */
	ArrayList<TextView> textArraySpinner = new ArrayList<TextView>();
	String editValues;
	ArrayList<String> editArrayValues = new ArrayList<String>();
	ArrayList<String> textArrayValues = new ArrayList<String>();
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();
	ArrayList<TextView> textArray = new ArrayList<TextView>();
	Spinner spEdit = null;
	ArrayList<EditText> editArrayText = new ArrayList<EditText>();
	EditText editText = null;
	Spinner spinner;
	/**
	 * Rebuilt on each confirm as the ids of those caption views in string form, in the same order
	 * as editArrayValues and textArrayValues, so index k of all three describes one field.
	 */
	ArrayList<String> textArrayValidation;
	boolean isError = false;
	int leftMargin = 15;
	int topMargin = 42;
	int editTopMargin = 38;
	int spinnerTopMargin = 1;
	int selectedPosition = 0;
	/**
	 * The stored state value from the form data, which onItemSelected uses to preselect that state
	 * once the country's state list is built.
	 */
	String stateValue = null;
	Spinner groupSpinner = null;
	/**
	 * The last state spinner setView made; onItemSelected gives it a new adapter whenever the
	 * country changes.
	 */
	Spinner stateSpinner = null;
	private TabbarViewVm tabProvider;
	private TabViewVm tabView;
	String[] postParam;
	RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Carrello");
		// The billing layout is shown as the content of the tab host found for the last tab tag,
		// rendered for the tab id looked up above.
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
		setContentView(tabView.render(tabId));
		context = this;
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(getString(R.string.vmShippingForm));
		// Without extras userInfo stays null and is still formatted into the fetch URL and sent as
		// "infoid".
		final Bundle b = getIntent().getExtras();
		if (b != null) {
			userInfo = b.getString("userInfo");
		}
		checkOut = (Button) findViewById(R.id.checkOut);
		checkOut.setVisibility(View.VISIBLE);

		// This listener is replaced by the one set at the end of onCreate; both only close the
		// screen.
		checkOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gallery = (GridView) findViewById(R.id.gridview);
		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);
		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);
		vmPostBttn.setVisibility(View.VISIBLE);
		// vmPostBttn saves the address and checkOut leaves it.
		vmPostBttn.setText(getString(R.string.vmConfirmation));
		checkOut.setText(getString(R.string.vmLblBack));

		radioGroup = new RadioGroup(this);
		// Starts the asynchronous fetch; the form rows exist only after backgroundActivityComp has
		// run setView, so the lists read by the confirm handler stay empty until then.
		fetchData();

		vmPostBttn.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressWarnings("unused")
			public void onClick(View v) {

				try {
					// All result lists are rebuilt on each press, so values from an earlier failed
					// attempt never carry over.
					isError = false;
					editArrayValues = new ArrayList<String>();
					textArrayValidation = new ArrayList<String>();
					textArrayValues = new ArrayList<String>();
					editTextValues = new String[editArrayText.size()];

					// Text fields come first: for each index i the typed value, the hidden caption
					// text and its required id are added, so these lists stay aligned with
					// editArrayText.
					for (int i = 0; i < editArrayText.size(); i++) {
						editTextValues[i] = editArrayText.get(i).getText().toString();
						textArrayValues.add(textArray.get(i).getText().toString());
						textArrayValidation.add(String.valueOf(textArray.get(i).getId()));
						editArrayValues.add(editArrayText.get(i).getText().toString());

						System.out.println("editArrayText.get(i).getText().toString()" + editArrayText.get(i).getText().toString());
					}

					// For each spinner, the options of its own select field, the one whose caption
					// it carries, are searched for a name equal to the selected item, ignoring case,
					// and the first match's value is added. A spinner with no selection or no match,
					// such as the "-" of a field without options, adds an empty value.
					for (int j = 0; j < editArraySpinner.size(); j++) {
						// count is the size before this spinner's search; if no option value gets
						// added it stays equal and an empty value is pushed below, keeping one
						// value per spinner.
						int count = editArrayValues.size();
						for (int k = 0; k < virtueMartGroupArrayBean.size(); k++) {
							for (int l = 0; l < virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().size(); l++) {
								if (virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().get(l).getFieldtype()
										.equalsIgnoreCase("select")
										&& virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().get(l).getVirtueMartOptionBean() != null
										&& virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().get(l).getFieldcaption()
												.equals(textArraySpinner.get(j).getText().toString())
										&& editArraySpinner.get(j).getSelectedItem() != null) {

									for (int n = 0; n < virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().get(l)
											.getVirtueMartOptionBean().size(); n++) {
										if (editArraySpinner.get(j).getSelectedItem().toString()
												.equalsIgnoreCase(virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean()
														.get(l).getVirtueMartOptionBean().get(n).getName())
												|| editArraySpinner.get(j).getSelectedItem().equals("-")) {
											editArrayValues.add(virtueMartGroupArrayBean.get(k).getVirtueMartGroupFieldBean().get(l)
													.getVirtueMartOptionBean().get(n).getValue());
											System.out.println("editArrayValues @@@@@@@!!!!!!!!" + editArrayValues.size());

											break;
										} else {

											System.out.println(":@@@@@@!!!!!!!!!!!$$$$$$ inside if "
													+ editArraySpinner.get(j).getSelectedItem().toString());
										}
									}
								}
							}
						}
						// Example: with two text fields, editArrayValues has size 2 before the
						// first spinner; a match makes it 3, otherwise the empty string fills
						// index 2.
						if (editArrayValues.size() == count)
							editArrayValues.add("");
						textArrayValues.add(textArraySpinner.get(j).getText().toString());
						textArrayValidation.add(String.valueOf(textArraySpinner.get(j).getId()));

					}

					// Only a caption id of "1" marks a required field; the first required entry
					// whose value is empty after trimming sets isError and stops the loop.
					// Example: values "Rome", " ", "" with ids "1", "1", "0" fail at index 1, and
					// the empty optional value at index 2 is never checked.
					for (int k = 0; k < textArrayValidation.size(); k++) {

						if (textArrayValidation.get(k).equals("1")) {
							if (editArrayValues.get(k).trim().length() > 0) {
								System.out.println("inside Else :::::::::::::is Error :::::" + isError);

								isError = false;
							} else {
								System.out.println("editArrayValues values ::::::::::" + editArrayValues);

								isError = true;
								break;
							}
						}
						System.out.println("::::::::::::::is Error :::::::::::" + isError);
					}

					// On failure the form stays as it is and the error toast shows; otherwise
					// postData sends the collected values.
					if (isError) {
						Toast.makeText(UpdateShippingFormActivity.this,
								UpdateShippingFormActivity.this.context.getText(R.string.vmErrorUpdate), Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						postData();
					}

				} catch (Exception e) {
					// Any exception while reading the rows or building the request ends the press
					// with the same error toast and nothing sent.
					Toast.makeText(UpdateShippingFormActivity.this,
							UpdateShippingFormActivity.this.context.getString(R.string.vmErrorUpdate), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			}
		});
		// Back button: leaves the screen without saving.
		checkOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the progress dialog and requests the form for userInfo; the dialog is hidden at the
	 * end of setView, once the reply has been parsed and the rows built.
	 */
	public void fetchData() {
		showProgressDialog();
		String request = String.format(VirtueMartStrUrl.UPDATE_SHIPPING_FORM, userInfo);
		String[] urls = new String[] { request };
		System.out.println("URL *************" + request);
		requestTask = new RequestTask();
		// Setting the delegate before execute makes backgroundActivityComp receive the reply.
		requestTask.delegate = this;
		requestTask.execute(urls);
	}

	/**
	 * Sends the form through the multi-tag task, whose reply goes to
	 * backgroundMultiPartActivityResponse.
	 */
	public void postData() {
		showProgressDialog();
		RequestTaskWithMultiTag requestTaskTag = new RequestTaskWithMultiTag();
		requestTaskTag.delegate = this;
		// getPostParam hides the progress dialog again before it returns, so the dialog is off
		// screen while this request runs.
		requestTaskTag.execute(getPostParam());
	}

	/**
	 * Lays out the request as one flat array: the save URL, then "infoid" and userInfo, then for
	 * each collected value its field title followed by the value, in the order the confirm handler
	 * gathered them.
	 */
	public String[] getPostParam() {

		// Two slots per value plus three fixed ones. Example: three values give length 9, with
		// indexes 3 to 8 holding title0, value0, title1, value1, title2, value2.
		postParam = new String[((editArrayValues.size() * 2) + 3)];
		String request = String.format(VirtueMartStrUrl.SAVE_SHIPPING_FORM);
		postParam[0] = request;
		int j = 3;
		postParam[1] = "infoid";
		postParam[2] = userInfo;
		System.out.println("size of value ::> " + editTextValues.length);
		for (int i = 0; i < editArrayValues.size(); i++) {
			// A null value is skipped without moving j, so its pair is left out and the array ends
			// with unused null slots.
			if (editArrayValues.get(i) != null) {
				postParam[j] = textArrayValues.get(i);
				postParam[j + 1] = editArrayValues.get(i);

				/** To confirm Post Param **/
				System.out.println("post param Name ::> " + textArrayValues.get(i));
				System.out.println("post param value ::> " + editArrayValues.get(i));
				System.out.println("***************************" + i);

				j = j + 2;
			} else {
				System.out.println("@@@@ BLANK");
			}
		}
		System.out.println("Post Param :::::::::" + postParam.length);

		hideProgressDialog();
		return postParam;
	}

	/**
	 * Builds the form into billingInfoLayout from virtueMartGroupArrayBean: a heading for each
	 * group that has fields, then one row per field, registering each input and its caption view
	 * in the parallel lists the confirm handler reads.
	 */
	public void setView() {
		billingInfoLayout.setVisibility(View.VISIBLE);

		// Cleared here so the state lists hold only the options of the state field built now.
		countryIds = new ArrayList<String>();
		stateName = new ArrayList<String>();

		int totalgroup = 0;
		// If the group list was never assigned, size() throws and is caught, leaving totalgroup at
		// 0 so only the empty container is added.
		try {
			totalgroup = virtueMartGroupArrayBean.size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < totalgroup; i++) {

			int totalFields = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size();

			RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			groupParams.topMargin = topMargin;

			TextView tv1 = new TextView(this);

			// A group without fields gets no heading.
			if (totalFields > 0) {

				/**** Group Layout ******/
				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				ll.setPadding(0, 0, 0, 3);

				tv1.setText(virtueMartGroupArrayBean.get(i).getGroup_name());
				tv1.setTextSize(18);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setTextColor(getResources().getColor(R.color.white));
				tv1.setTypeface(null, Typeface.NORMAL);
				tv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vm_botom_strip));
				tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				ll.addView(tv1);
				myLayout.addView(ll);

			}

			for (int j = 0; j < totalFields; j++) {

				// Text and email address fields become a label plus an EditText filled with the
				// stored value; types other than these and "select" add no row.
				if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("text")
						|| virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype()
								.equalsIgnoreCase("emailaddress")) {

					LinearLayout ll = new LinearLayout(this);

					ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ll.setPadding(3, 3, 3, 3);

					/********* Text for Text Field & Email Address */

					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);

					TextView name = new TextView(this);
					name.setTextSize(16);

					// The visible label shows the field's name tag, while the caption view keeps
					// its title tag, which is what gets posted as the parameter name.
					String textLabel = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname();

					String textCaption = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldcaption();
					if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired() != "") {
						if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired().equals("1")) {

							tv.setText(textLabel + "*");

							// The caption view's id, not a resource id, records whether the field
							// is required; the confirm handler compares it as a string with "1".
							name.setId(1);
						} else {
							tv.setText(textLabel);

							name.setId(0); // 0 not mandatory filed, 1
											// mandatory field
						}
						name.setText(textCaption);
					}
					// Added in the same order as the EditText below, which keeps textArray and
					// editArrayText index-matched.
					textArray.add(name);

					/********* EditText for Text Field & Email Address */

					editText = new EditText(this);
					editText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

					editText.setText(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue());

					editArrayText.add(editText);
					editValues = editText.getText().toString();

					ll.addView(tv);

					ll.addView(editText);

					topMargin = topMargin + 51 + 6;
					editTopMargin = editTopMargin + 14 + 42;

					myLayout.addView(ll);

				} else if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("select")) {

					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					ArrayAdapter<String> valuesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ll.setPadding(7, 7, 7, 7);

					TextView tv = null;

					TextView name = null;

					int position = 0;

					String value = null;

					String textLabel = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldcaption();

					// A select field whose name contains the localized "state" text becomes the
					// state spinner, whose entries depend on the chosen country.
					if (textLabel.contains(context.getString(R.string.state))) {
						stateSpinner = new Spinner(this);
						stateSpinner.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

						stateSpinner.setId(j);

						stateSpinner.setTag(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname());

						// Every state option of every country goes into stateName and countryIds;
						// the spinner gets no adapter here, because onItemSelected builds one from
						// these lists once the country spinner reports a selection.
						for (int k = 0; k < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
								.size(); k++) {
							String state = null;

							if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(k)
									.getName().trim().toString().contains("&amp;")) {

								state = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
										.get(k).getName().trim().toString().replace("&amp;", "&");
								// The escaped "&amp;" is turned back into "&" so that the names
								// shown in the list read normally.
								stateName.add(state);

							} else {
								stateName.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(k).getName());
							}
							System.out.println("@@STATENAME" + state);

							countryIds.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
									.get(k).getCountry_id());

							// stateValue takes the field's stored value, later matched against
							// state names to preselect one.
							if ((virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue()) != "") {

								stateValue = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
							}
							// Used when user edit the data.
							String originalValue = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().get(k).getName();
							// value is still null in this branch, so no option matches and
							// position stays 0; the preselection happens in onItemSelected through
							// stateValue instead.
							if (originalValue.equals(value)) {
								position = k;
							} else {
								stateSpinner.setSelection(0, true); // Selected
																	// the by
																	// default
																	// first
																	// value in
																	// spinner.
							}
						}
						stateSpinner.setSelection(position); // Selected
																// the last
																// matched
																// value
																// in
																// spinner.
						/** Field is required or not */
						if ((virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired()) != "") {

							// Label and caption views are made only when the required tag is set,
							// with "*" appended to the label of a required field.
							tv = new TextView(this);
							tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							tv.setTextSize(16);
							tv.setTextColor(getResources().getColor(R.color.black));
							tv.setTypeface(null, Typeface.BOLD);

							name = new TextView(this);
							name.setTextSize(14);

							if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired().equals("1")) {
								tv.setText(textLabel + "*");
								name.setId(1);
							} else {
								tv.setText(textLabel);
								name.setId(0);
							}

						}
						name.setText(textCaption);
						spinnerArrayAdapter.add(context.getString(R.string.none));
						// The state spinner joins the select lists, so the confirm handler sends
						// the value of the state option whose name matches its selection.
						textArraySpinner.add(name);
						editArraySpinner.add(stateSpinner);
						ll.addView(tv);
						ll.addView(stateSpinner);
					} else {
						// A select field with an option list becomes a spinner listing the option
						// names; one without options gets a placeholder spinner below.
						if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean() != null) {

							// Each pass makes a new label, caption view and spinner, so only those
							// of the last pass are kept; they all share spinnerArrayAdapter, which
							// by then holds every option name in order.
							for (int k = 0; k < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
									.size(); k++) {

								tv = new TextView(this);
								tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
								tv.setTextSize(16);
								tv.setTextColor(getResources().getColor(R.color.black));
								tv.setTypeface(null, Typeface.BOLD);

								name = new TextView(this);
								name.setTextSize(14);

								/** Field is required or not */
								if ((virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired()) != "") {

									if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired().equals("1")) {
										tv.setText(textLabel + "*");
										name.setId(1);
									} else {
										tv.setText(textLabel);
										name.setId(0);
									}

								}
								name.setText(textCaption);

								/** OPTION VALUE SPINNER SHOW IN DROPDOWN */

								groupSpinner = new Spinner(this);
								groupSpinner.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

								groupSpinner.setOnItemSelectedListener(this);
								// The tag is the field name, which onItemSelected uses both to
								// spot the country spinner and to find its field again.
								groupSpinner.setTag(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname());

								spEdit = new Spinner(this);
								spEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

								String optionName = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(k).getName();

								if (optionName.trim().toString().contains("&amp;")) {
									optionName.trim().toString().replace("&amp;", "&");
								}

								spinnerArrayAdapter.add(optionName);

								valuesAdapter
										.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue());

								groupSpinner.setAdapter(spinnerArrayAdapter);

								// The stored value is compared with option names, and position
								// ends at the last option whose name equals it. Example: options
								// "Italy" and "France" with stored value "France" give position 1;
								// no match leaves 0, the first option.
								if ((virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue()) != "") {

									value = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
									String originalValue = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
											.getVirtueMartOptionBean().get(k).getName();
									if (originalValue.equals(value)) {
										position = k;
									} else {
										groupSpinner.setSelection(0, true); // Selected
																			// the by
																			// default
																			// first
																			// value in
																			// spinner.
									}
								}
							}
							// Applied to the spinner kept from the last pass, which shows the full
							// option list.
							groupSpinner.setSelection(position); // Selected
																	// the last
																	// matched
																	// value
																	// in
																	// spinner.
							textArraySpinner.add(name);
							editArraySpinner.add(groupSpinner);
							ll.addView(tv);
							ll.addView(groupSpinner);

						} else {

							/************** Placeholder spinner for a select field without options ******************************/
							TextView tv2 = new TextView(this);
							tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
							tv2.setTextSize(16);
							tv2.setTextColor(getResources().getColor(R.color.black));
							tv2.setTypeface(null, Typeface.BOLD);

							TextView name1 = new TextView(this);
							name1.setTextSize(14);

							/** Field is required or not */
							if ((virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired()) != "") {

								if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired().equals("1")) {

									tv2.setText(textLabel + "*");

									name1.setId(1);
								} else {
									tv2.setText(textLabel);
									name1.setId(0);
								}

							}
							name1.setText(textCaption);
							/** OPTION VALUE SPINNER SHOW IN DROPDOWN */

							groupSpinner = new Spinner(this);
							groupSpinner.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

							groupSpinner.setOnItemSelectedListener(this);

							spEdit = new Spinner(this);
							spEdit.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

							spinnerArrayAdapter.add("-");
							// The "-" tag never equals the country name, so a selection here does
							// nothing in onItemSelected; the confirm handler then adds an empty
							// value unless another select field with options shares its title.
							groupSpinner.setTag("-");
							groupSpinner.setAdapter(spinnerArrayAdapter);
							textArraySpinner.add(name1);
							editArraySpinner.add(groupSpinner);
							ll.addView(tv2);
							ll.addView(groupSpinner);
						}
					}

					topMargin = topMargin + 51 + 6;
					editTopMargin = editTopMargin + 18 + 42;

					myLayout.addView(ll);

				}
				topMargin = topMargin + 30 + 15;
				editTopMargin = editTopMargin + 30 + 15;
			}
		}
		// The rows are attached only once every field is built; hiding the dialog here ends the
		// wait started by fetchData.
		billingInfoLayout.addView(myLayout);
		hideProgressDialog();
	}

	@Override
	public void backgroundActivityComp(String response) {
		System.out.println("*****************" + response);

		System.out.println("Response ::" + response);
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		// With no "fields" element the static group list is not reassigned, so setView works from
		// whatever it held before.
		doc = XmlParser.XMLfromString(response);
		NodeList fieldMainList = doc.getElementsByTagName("fields");
		for (int fm = 0; fm < fieldMainList.getLength(); fm++) {
			Node fieldMainNode = fieldMainList.item(fm);
			Element fieldMainElement = (Element) fieldMainNode;

			NodeList groupList = fieldMainElement.getElementsByTagName("group");
			System.out.println(":::::::::::::::::" + groupList.getLength());
			virtueMartGroupArrayBean = new ArrayList<VirtueMart_GroupBean>();

			for (int i = 0; i < groupList.getLength(); i++) {
				Node groupNode = groupList.item(i);
				Element groupElement = (Element) groupNode;

				System.out.println(":::::::::::::::::::::::::::::::+++++++++++"
						+ ConstantData.getTagValue(groupElement, "group_name"));
				groupBean = new VirtueMart_GroupBean();
				groupBean.setGroup_name(ConstantData.getTagValue(groupElement, "group_name"));

				NodeList fieldList = groupElement.getElementsByTagName("field");
				System.out.println("fieldList :::::::::::::::::::::::::::::::++++++++++++++++++++++" + fieldList.getLength());
				virtueMartGroupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();

				for (int j = 0; j < fieldList.getLength(); j++) {
					virtueMartGroupFieldBean = new VirtueMart_GroupFieldBean();
					Node fieldNode = fieldList.item(j);
					Element fieldElement = (Element) fieldNode;

					// The XML tags map onto bean properties: "title" becomes the caption, "name"
					// the field name, "required" the required flag, "type" the field type and
					// "value" the stored value.
					virtueMartGroupFieldBean.setFieldcaption(ConstantData.getTagValue(fieldElement, "title"));
					virtueMartGroupFieldBean.setFieldid(ConstantData.getTagValue(fieldElement, "id"));
					virtueMartGroupFieldBean.setFieldrequired(ConstantData.getTagValue(fieldElement, "required"));
					virtueMartGroupFieldBean.setFieldname(ConstantData.getTagValue(fieldElement, "name"));
					virtueMartGroupFieldBean.setFieldtype(ConstantData.getTagValue(fieldElement, "type"));
					try {
						virtueMartGroupFieldBean.setFieldvalue(ConstantData.getTagValue(fieldElement, "value"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Options are read with getElementsByTagName on the field, so every "option"
					// anywhere below the field is included, and a new list is built for each
					// "options" element.
					NodeList optionMainList = fieldElement.getElementsByTagName("options");
					System.out.println("::::::::::::::::::::" + optionMainList.getLength());
					for (int jm = 0; jm < optionMainList.getLength(); jm++) {
						NodeList optionList = fieldElement.getElementsByTagName("option");
						System.out.println("::::::::::::::::::::" + optionMainList.getLength());
						virtueMartOptionArrayBean = new ArrayList<VirtueMart_OptionBean>();

						for (int k = 0; k < optionList.getLength(); k++) {

							optionBean = new VirtueMart_OptionBean();
							Node optionNode = optionList.item(k);
							Element optionElement = (Element) optionNode;

							optionBean.setName(ConstantData.getTagValue(optionElement, "name"));
							optionBean.setValue(ConstantData.getTagValue(optionElement, "value"));
							optionBean.setCountry_id(ConstantData.getTagValue(optionElement, "country_id"));
							virtueMartOptionArrayBean.add(optionBean);

							// The list is set only when an option exists, so a field without
							// option elements is never given a list here, which setView and the
							// confirm handler test for null.
							virtueMartGroupFieldBean.setVirtueMartOptionBean(virtueMartOptionArrayBean);
						}
					}

					virtueMartGroupFieldArrayBean.add(virtueMartGroupFieldBean);
				}
				groupBean.setVirtueMartGroupFieldBean(virtueMartGroupFieldArrayBean);
				virtueMartGroupArrayBean.add(groupBean);

				System.out.println("inside :::::::::::; virtueMartGroupArrayBean" + virtueMartGroupArrayBean.size());
				// Called after every group with the same growing list, so after the loop it holds
				// all groups parsed from this "fields" element.
				VirtueMartConstantData.setUpdateShippingForm(virtueMartGroupArrayBean);

			}
		}

		setView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void timeOut() {
	}

	@Override
	public void codeError(int code) {
	}

	@Override
	public void backgroundMultiPartActivityResponse(String response) {

		Document doc = XmlParser.XMLfromString(response);
		// Success is the text of the first child of the document's last node equal to "1",
		// ignoring case; any other reply leaves the form open with no message.
		if (doc.getLastChild().getFirstChild().getTextContent().equalsIgnoreCase("1")) {
			Toast.makeText(this, context.getString(R.string.vmShippingAddressUpdated), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long row) {
		String matchValue = null;
		try {
			if ((parent.getTag().toString()).equalsIgnoreCase(context.getString(R.string.country))) {
				for (int i = 0; i < virtueMartGroupArrayBean.size(); i++) {
					for (int j = 0; j < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size(); j++) {

						if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype().equalsIgnoreCase("select")
								&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname().equals(parent.getTag())) {

							if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean() != null) {

								for (int k = 0; k < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().size(); k++) {
									// Only the country field, the one named as the spinner's tag, is
									// searched, and its first option of that name counts.
									if (parent.getItemAtPosition(position).toString()
											.equals(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
													.getVirtueMartOptionBean().get(k).getName())) {

										matchValue = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
												.getVirtueMartOptionBean().get(k).getValue();

										break;
									}
								}
							}
						}
					}
				}
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// setPosition is the index of stateValue within the filtered list, counted by
				// selectedValuePosition. Example: countryIds "10", "10", "12", stateName "A", "B",
				// "C", matchValue "10" and stateValue "B" give entries A and B with setPosition 1.
				int setPosition = 0, selectedValuePosition = 0;

				// Fill the state spinner with the states of the selected country
				for (int i = 0; i < countryIds.size(); i++) {

					// When no option matched, matchValue stays null, no id equals it and the
					// adapter stays empty.
					if (countryIds.get(i).equals(matchValue)) {
						spinnerArrayAdapter.add(stateName.get(i));
						if (stateName.get(i).equals(stateValue)) {

							setPosition = selectedValuePosition;

						}
						selectedValuePosition++;
					}
				}
				// A country without states leaves the state spinner empty.
				stateSpinner.setAdapter(spinnerArrayAdapter);

				// A match at index 0 and no match both select the first entry.
				if (setPosition != 0) {
					stateSpinner.setSelection(setPosition, true);
				} else {
					stateSpinner.setSelection(0, true);
				}
			}
		} catch (Exception e) {
			// If no state field was built, stateSpinner is null and the resulting exception is
			// caught here, leaving the screen unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
