/*
 * Runs the first checkout step. On resume it requests the step-one XML for the current session.
 * When the reply's check_billing is "0" it shows the cart totals and a radio list of shipping
 * addresses; for any other value it builds a billing form from the field definitions in the reply.
 * fetchData starts a RequestTask whose reply is parsed in backgroundActivityComp into static and
 * instance bean lists, handed to VirtueMartConstantData, and shown by createDynamicViewShipping or
 * setView. The billing form's views go into parallel lists that vmPostBttn reads in the order
 * setView filled them, checks for required values and posts through getPostParam, and the reply
 * reaches backgroundMultiPartActivityResponse. onItemSelected links the country spinner to the
 * state spinner through the countryIds and stateName lists.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.ImageLoader;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as delegate for both the plain fetch task and the multi-tag post task, and as the selection
 * listener of every select spinner setView builds, except the state spinner.
 */
public class CheckOutActivity extends BaseListActivity implements
		RequestTaskDelegate, RequestTaskWithMultiTagDelegate,
		OnItemSelectedListener {

	/**
	 * Footer container that createDynamicViewShipping empties and refills with the radio list of
	 * shipping addresses.
	 */
	RelativeLayout shippingAddress;

	/**
	 * Holds this activity so the anonymous listeners below can build intents and read resources
	 * through it.
	 */
	Context context;
	Document doc;
	Button checkOut, nextButton, nextCheckoutStep;
	TextView textHeading, textCompany, textCouponDiscount, textCheckOutTax,
			textCheckOutTotal, textCheckOutSubtotal, textBillingGroupName,
			textShippingGroupName, textShippingFee;
	/**
	 * Holds one horizontal row per address, with the RadioButton as the row's first child; the
	 * radio click handler walks it by that layout. onResume replaces it before every fetch.
	 */
	RadioGroup radioGroup;
	/**
	 * Kept in step with stateName: entry i is the country_id of state option i, as both are
	 * appended together in setView.
	 */
	ArrayList<String> countryIds;
	/**
	 * Index of the chosen address row. The radio buttons' ids are their row indexes, so this also
	 * indexes the address list when nextCheckoutStep builds its intent.
	 */
	int checkedID;

	/**
	 * Receives the whole billing form built by setView; onResume fetches again only while it has
	 * no children.
	 */
	RelativeLayout billingInfoLayout;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * Static, as are the product fields below, so the static nested EfficientAdapter can reach the
	 * parsed products without a reference to the activity.
	 */
	static RequestTask requestTask;
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	/**
	 * Bean that ends up carrying the totals and the step-one address data;
	 * createDynamicViewShipping and the nextCheckoutStep handler read the addresses from it.
	 */
	static FeatureListingBean featureListingBean;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;
	CheckOutStep1Bean checkOutStep1Bean;
	ArrayList<AddressBean> addressArrayBean;
	AddressBean addressBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	Button updateBillingAddress, addShippingAddress;

	/**
	 * Sets up the tabbed shell, the footer and all button handlers; no data is requested here,
	 * since onResume starts the fetch.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before any content view is set, so this
		// precedes setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		// Looks up the tab allocated to the "Carrello" class tag and renders the tab host around
		// the billing layout, which becomes the content view.
		int tabId = TabBeanVm
				.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
		this.setContentView(tabView.render(tabId));

		context = this;

		textHeading = (TextView) findViewById(R.id.txtheading);
		textHeading.setText(getResources().getString(R.string.LblCheckout));

		checkOut = (Button) findViewById(R.id.checkOut);
		gallery = (GridView) findViewById(R.id.gridview);
		adap = new EfficientAdapter(this);
		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);

		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);
		backBttn = (Button) findViewById(R.id.backBttn);
		backBttn.setText(context.getString(R.string.vmLblCart));
		// vmPostBttn saves the billing form and checkOut leaves it.
		vmPostBttn.setText(context.getString(R.string.vmConfirmation));
		checkOut.setText(context.getString(R.string.vmLblBack));
		backBttn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater1.inflate(
				R.layout.vm_checkout_footer, null, false);

		// The footer is attached here, well before backgroundActivityComp calls setListAdapter, so
		// it is in place when the list gets its adapter.
		getListView().addFooterView(footerView);
		// Fetching View
		shippingAddress = (RelativeLayout) footerView
				.findViewById(R.id.shippingAddress);
		nextCheckoutStep = (Button) footerView
				.findViewById(R.id.nextCheckoutStep);
		// On this screen the footer offers only the step to the shipping method; the other next
		// button stays hidden.
		nextCheckoutStep.setVisibility(View.VISIBLE);
		nextButton = (Button) footerView.findViewById(R.id.nextButton);
		nextButton.setVisibility(View.GONE);
		addShippingAddress = (Button) footerView
				.findViewById(R.id.addShippingAddress);
		updateBillingAddress = (Button) footerView
				.findViewById(R.id.updateBillingAddress);

		// UpdateBilling Page
		updateBillingAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a hint to the runtime; the launch of the billing update screen does not
				// depend on it.
				System.gc();
				Intent i = new Intent(CheckOutActivity.this,
						UpdateBillingAddress.class);
				startActivity(i);
			}
		});

		addShippingAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CheckOutActivity.this,
						ShippingFormActivity.class);
				startActivity(i);
			}
		});
		nextCheckoutStep.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the id radioGroup reports as checked. The address sent with the intent
				// comes from checkedID instead, which the row click handler keeps up to date.
				VirtueMartConstantData.shippingID = radioGroup
						.getCheckedRadioButtonId();

				Intent i = new Intent(context,
						ShipMethodActivity.class);
				// Sends the userinfoid of the chosen address from the first step-one bean. This
				// needs at least checkedID + 1 parsed addresses, otherwise the lookup throws
				// before the activity starts.
				i.putExtra(
						"ship_to_info_id",
						featureListingBean
								.getCheckOutStep1Bean()
								.get(0)
								.getAddressBean()
								.get(checkedID)
								.getUserinfoid());
				startActivity(i);
			}
		});

		textCompany = (TextView) footerView.findViewById(R.id.textCompany);
		textCouponDiscount = (TextView) footerView
				.findViewById(R.id.textCouponDiscount);
		textCheckOutTax = (TextView) footerView
				.findViewById(R.id.textCheckOutTax);
		textCheckOutTotal = (TextView) footerView
				.findViewById(R.id.textCheckOutTotal);
		textCheckOutSubtotal = (TextView) footerView
				.findViewById(R.id.textCheckOutSubtotal);
		textBillingGroupName = (TextView) footerView
				.findViewById(R.id.textBillingGroupName);
		textShippingGroupName = (TextView) footerView
				.findViewById(R.id.textShippingGroupName);
		textShippingFee = (TextView) footerView
				.findViewById(R.id.textShippingFee);
		// Collects three index-aligned lists: textArrayValues with each field's caption text,
		// editArrayValues with its value, and textArrayValidation with its required flag. They are
		// filled in this order: text fields, then spinners, then checkboxes. If every required
		// value is filled, the lists are posted.
		vmPostBttn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					isError = false;
					// Recreated on every press so that a second tap after a failed check does not
					// append to the values of the first.
					editArrayValues = new ArrayList<String>();
					textArrayValidation = new ArrayList<String>();
					textArrayValues = new ArrayList<String>();

					int i, s;
					// textArray and editArrayText were appended together in setView, so index i
					// gives both the caption view and the input of the same field.
					for (i = 0; i < editArrayText.size(); i++) {
						textArrayValues
								.add(textArray.get(i).getText().toString());
						// The caption view's id carries the required flag set in setView: 1 for
						// required, 0 otherwise. It is stored as a string for the check at the
						// end.
						textArrayValidation.add(String.valueOf(textArray.get(i)
								.getId()));
						editArrayValues.add(editArrayText.get(i).getText()
								.toString());
						System.out
						.println("editArrayText.get(i).getText().toString()"
								+ editArrayText.get(i).getText()
								.toString());
					}
					// Spinners show option names, but the option value is what gets posted. Each
					// selection is matched by name, ignoring case, against the options of its own
					// select field, the one whose caption it carries, and the first matching
					// option's value is added. A spinner with no selection or no match adds an
					// empty value, so each spinner adds exactly one.
					for (s = 0; s < editArraySpinner.size(); s++) {
						// Size before this spinner is handled; comparing it after the search tells
						// whether any option value was added for the spinner.
						int count = editArrayValues.size();
						for (i = 0; i < virtueMartGroupArrayBean.size(); i++) {
							for (int j = 0; j < virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().size(); j++) {
								if (virtueMartGroupArrayBean
										.get(i)
										.getVirtueMartGroupFieldBean()
										.get(j)
										.getFieldtype()
										.equalsIgnoreCase("select")
										&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
												.getVirtueMartOptionBean() != null
										&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
												.getFieldcaption().equals(textArraySpinner.get(s).getText().toString())
										&& editArraySpinner.get(s).getSelectedItem() != null) {
									System.out.println("::::::::::::::::"
											+ s);
									for (int a = 0; a < virtueMartGroupArrayBean
											.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.size(); a++) 
									{
										System.out
										.println("editArraySpinner.get(s).getSelectedItem().toString()"
												+ editArraySpinner
												.get(s)
												.getSelectedItem()
												.toString()
												.length());
										if (editArraySpinner
												.get(s)
												.getSelectedItem()
												.toString() != null
												&& editArraySpinner
												.get(s)
												.getSelectedItem()
												.toString() != ""
												&& editArraySpinner
												.get(s)
												.getSelectedItem()
												.toString().trim()
												.length() >= 0) {
											if (editArraySpinner
													.get(s)
													.getSelectedItem()
													.toString()
													.equalsIgnoreCase(
															virtueMartGroupArrayBean
															.get(i)
															.getVirtueMartGroupFieldBean()
															.get(j)
															.getVirtueMartOptionBean()
															.get(a)
															.getName())) {

												editArrayValues
												.add(virtueMartGroupArrayBean
														.get(i)
														.getVirtueMartGroupFieldBean()
														.get(j)
														.getVirtueMartOptionBean()
														.get(a)
														.getValue());
												break;
											}

										} else {
											editArrayValues
											.add(virtueMartOptionArrayBean
													.get(a).getValue());
										}
									}
								}
							}
						}
						if (editArrayValues.size() == count)
							editArrayValues.add("");
						// Caption and flag are appended after the value, so all three lists stay
						// aligned at the same index for this spinner.
						textArrayValues.add(textArraySpinner.get(s).getText()
								.toString());
						textArrayValidation.add(String
								.valueOf(textArraySpinner.get(s).getId()));
					}
					// A ticked checkbox posts 1 and an unticked one an empty value, which a
					// required one fails.
					for (int c = 0; c < editArrayCheck.size(); c++) {
						editArrayValues.add(editArrayCheck.get(c).isChecked() ? "1" : "");
						textArrayValues.add(textArrayCheck.get(c).getText().toString());
						textArrayValidation.add(String.valueOf(textArrayCheck.get(c).getId()));
					}

					// Only entries flagged "1" are checked, and the first blank one stops the loop
					// with isError set. Example: flags [1, 0, 1] with values ["Ann", "", "  "]:
					// the second is skipped, and the third trims to empty, so isError is true, the
					// toast is shown and nothing is posted.
					for (int k = 0; k < textArrayValidation.size(); k++) {
						if (textArrayValidation.get(k).equals("1")) {

							if (editArrayValues.get(k).trim().length() <= 0) {							
								isError = true;
								break;
							} else {
								isError = false;
								continue;
							}
						}
					}
					if (isError) {
						Toast.makeText(CheckOutActivity.this,
								context.getText(R.string.vmErrorUpdate),
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Reached only when every required value is non-blank after trimming.
					postData();
				} catch (Exception e) {
					// Any exception while reading the form is only printed; nothing is posted and
					// the form stays as typed.
					e.printStackTrace();
				}
			}
		});
		
		
		checkOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});

	}

	/**
	 * Shows the progress dialog and requests step one for the stored session id.
	 * backgroundActivityComp and timeOut hide the dialog, and codeError hides it only for codes 0
	 * and 2.
	 */
	public void fetchData() {
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.CHECK_OUT_1,
				ConstantData.session_id);

		// The fetch task gets a single parameter: the formatted URL.
		String param[] = { url };
		// The session id is kept out of the log
		System.out.println("URL *************" + VirtueMartStrUrl.CHECK_OUT_1);
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(param);
	}

	/**
	 * Posts the pairs from getPostParam; the reply arrives in backgroundMultiPartActivityResponse,
	 * which hides the dialog shown here.
	 */
	public void postData() {
		showProgressDialog();
		RequestTaskWithMultiTag requestTaskTag = new RequestTaskWithMultiTag();
		requestTaskTag.delegate = this;
		requestTaskTag.execute(getPostParam());
	}

	/**
	 * Builds [url, name0, value0, name1, value1, ...] from the aligned lists. Example: captions
	 * ["Name", "Agree"] with values ["Ann", "1"] give five entries: url, "Name", "Ann", "Agree",
	 * "1". A null value is skipped without advancing j, which leaves the array's last slots null.
	 */
	public String[] getPostParam() {

		postParam = new String[editArrayValues.size() * 2 + 1];

		String url = String.format(VirtueMartStrUrl.SAVE_BILLING_INFO);
		postParam[0] = url;

		int j = 1;

		for (int i = 0; i < editArrayValues.size(); i++) {

			if (editArrayValues.get(i) != null) {
				postParam[j] = textArrayValues.get(i);

				postParam[j + 1] = editArrayValues.get(i);

				System.out.println("post param Name ::> " + textArrayValues.get(i));
				System.out.println("post param value ::> " + editArrayValues.get(i));
				System.out.println("***************************" + i);
				j += 2;
			} else {
				System.out.println("@@@@ BLANK");
			}

		}

		return postParam;
	}

	/**
	 * Caption views of text fields, in the same order as editArrayText; they carry the caption
	 * text and the required flag in their id.
	 */
	ArrayList<TextView> textArray = new ArrayList<TextView>();
	ArrayList<String> editArrayValues = new ArrayList<String>();
	/**
	 * Select spinners in field order, matched by index with textArraySpinner; this includes the
	 * state spinner.
	 */
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();
	ArrayList<EditText> editArrayText = new ArrayList<EditText>();
	EditText editText = null;
	boolean isError = false;
	ArrayList<TextView> textArraySpinner = new ArrayList<TextView>();
	ArrayList<String> textArrayValues = new ArrayList<String>();
	ArrayList<TextView> textArrayCheck = new ArrayList<TextView>();
	ArrayList<CheckBox> editArrayCheck = new ArrayList<CheckBox>();
	View footerView;
	/**
	 * Stored value of the state field, taken from the field's value when it is not empty; setView
	 * compares option names with it.
	 */
	String stateValue = null;
	int leftMargin = 15;
	int topMargin = 1, editTopMargin = 2, spinnerTopMargin = 1;
	private EfficientAdapter adap;
	Spinner spinner;
	Spinner sp = null, spEdit = null, stateSpinner = null;
	String strings[], editValues, postParam[], values[];
	ArrayList<String> stateName;
	/**
	 * Options of the last field parsed with an options element; the spinner loop in vmPostBttn
	 * falls back to it.
	 */
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	GridView gallery;
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static VirtueMart_OptionBean optionBean;
	Button backBttn, vmPostBttn;

	/**
	 * Builds the billing form into billingInfoLayout. Each group with fields gets a heading, text
	 * and emailaddress fields get an EditText, select fields a Spinner and checkbox fields a
	 * CheckBox. Text fields fill textArray and editArrayText, checkboxes textArrayCheck and
	 * editArrayCheck. Selects fill textArraySpinner and editArraySpinner. All are filled in field
	 * order, which vmPostBttn relies on.
	 */
	public void setView() {

		// Undoes the GONE set by backgroundActivityComp just before this call, so the form appears
		// once it is built.
		billingInfoLayout.setVisibility(View.VISIBLE);
		countryIds = new ArrayList<String>();
		stateName = new ArrayList<String>();
		int totalgroup = 0;

		try {
			// If no groups were parsed, size() on the missing list throws; this is caught,
			// totalgroup stays 0, and an empty layout is added.
			totalgroup = virtueMartGroupArrayBean.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < totalgroup; i++) {

			int totalFields = virtueMartGroupArrayBean.get(i)
					.getVirtueMartGroupFieldBean().size();

			RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			groupParams.topMargin = topMargin;
			TextView tv1 = new TextView(this);

			// A group without fields gets no heading.
			if (totalFields > 0) {
				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				ll.setPadding(1, 1, 1, 3);
				tv1.setText(virtueMartGroupArrayBean.get(i).getGroup_name());
				tv1.setTextSize(18);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setTextColor(getResources().getColor(R.color.white));
				tv1.setTypeface(null, Typeface.NORMAL);
				tv1.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.vm_botom_strip));
				tv1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));

				ll.addView(tv1);

				myLayout.addView(ll);
				
			}
			for (int j = 0; j < totalFields; j++) {
				if ((virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("text"))
						|| (virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldtype()
								.equalsIgnoreCase("emailaddress"))) {

					LinearLayout ll = new LinearLayout(this);
					
					ll.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ll.setPadding(3, 3, 3, 3);
					
					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);
					
					TextView name = new TextView(this);
					name.setTextSize(16);
					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldcaption();
					// A non-empty required value decides the label: "1" adds a star and sets the
					// caption view's id to 1, and any other value sets it to 0, which vmPostBttn
					// treats as optional.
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
					// The caption view is never added to the layout; it only holds the caption and
					// the required flag that vmPostBttn reads back.
					textArray.add(name);
					editText = new EditText(this);
			
					editText.setLayoutParams(new LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					// Prefilled with the field's current value, so a saved billing address shows
					// as editable text.
					editText.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldvalue());
					editArrayText.add(editText);
					editValues = editText.getText().toString();
					ll.addView(tv);
					ll.addView(editText);
					topMargin = topMargin + 57;
					editTopMargin = editTopMargin + 56;
					myLayout.addView(ll);
					
				} else if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("select")) {
					// spinnerArrayAdapter holds the option names shown to the user; one adapter is
					// shared by all spinners this field creates.
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ArrayAdapter<String> valuesAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					valuesAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ll.setPadding(7, 7, 7, 7);
					TextView tv = null, name = null;
					// Index of the option whose name equals the field's stored value; it stays 0
					// when nothing matches.
					int position = 0;
					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldcaption();
					
					try{
					// A select whose label contains the "state" string becomes stateSpinner. Its options go
					// into stateName as names and into countryIds as their country_id. onItemSelected
					// later fills stateSpinner with the states of the chosen country. stateSpinner is a single
					// field, so only the last such spinner is kept.
					if (textLabel.contains(context.getString(R.string.state))) {	
						stateSpinner = new Spinner(this);

						stateSpinner.setLayoutParams(new LayoutParams(0,
								LayoutParams.WRAP_CONTENT, 1));
						stateSpinner.setId(j);
						stateSpinner.setTag(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldname());
						

						for (int a = 0; a < virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean().size(); a++) 
						{
							
							// "&amp;" is turned back into "&" for display. Each option adds
							// exactly one entry to stateName and one to countryIds, which keeps the two
							// lists aligned.
							if(virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().get(a).getName().trim().toString().contains("&amp;"))
							{
								stateName.add(virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a).getName().trim().toString().replace("&amp;", "&"));
							}
							else
							{
								stateName.add(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean().get(a).getName());
							
							}
							
							countryIds.add(virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().get(a)
									.getCountry_id());
							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldvalue() != "") {

								stateValue = virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldvalue();
							}

							String originalValue = virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean()
									.get(j).getVirtueMartOptionBean().get(a)
									.getName();

							if (originalValue.equals(stateValue)) {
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
							tv.setLayoutParams(new LinearLayout.LayoutParams(0,
									LayoutParams.WRAP_CONTENT, 1));
							tv.setTextSize(16);
							tv.setTextColor(context.getResources().getColor(
									R.color.black));
							tv.setTypeface(null, Typeface.BOLD);
							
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
						spinnerArrayAdapter.add(context
								.getString(R.string.none));
						// The state spinner joins the same lists as the other selects, so its
						// selection is posted through the name-to-value matching in vmPostBttn.
						textArraySpinner.add(name);
						editArraySpinner.add(stateSpinner);
						ll.addView(tv);
						ll.addView(stateSpinner);

					}

					else {
						if (virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean() != null) {
							for (int a = 0; a < virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean()
									.get(j).getVirtueMartOptionBean().size(); a++) {

								tv = new TextView(this);
								tv.setLayoutParams(new LinearLayout.LayoutParams(0,
										LayoutParams.WRAP_CONTENT, 1));
								tv.setTextSize(16);
								tv.setTextColor(context.getResources().getColor(
										R.color.black));
								tv.setTypeface(null, Typeface.BOLD);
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

								// A new spinner, label and caption are made for each option, but
								// all of them share one adapter. Only the last ones, whose adapter
								// by then holds every option, survive the loop and are added
								// below.
								sp = new Spinner(this);
								sp.setLayoutParams(new LayoutParams(0,
										LayoutParams.WRAP_CONTENT, 1));
								// Selections on this spinner go to onItemSelected, which refills
								// the state spinner when this spinner is the country field.
								sp.setOnItemSelectedListener(this);
								// The tag is the field name; onItemSelected compares it with the
								// country string and uses it to find this field's options.
								sp.setTag(virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldname());
								spEdit = new Spinner(this);

								spEdit.setLayoutParams(new LayoutParams(0,
										LayoutParams.WRAP_CONTENT, 1));

								String optionName = virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a)
										.getName();	
								
								if(optionName.trim().toString().contains("&amp;"))
								{
									optionName.trim().toString().replace("&amp;", "&");
								}
								spinnerArrayAdapter.add(optionName);
								valuesAdapter
										.add(virtueMartGroupArrayBean.get(i)
												.getVirtueMartGroupFieldBean()
												.get(j).getFieldvalue());

								sp.setAdapter(spinnerArrayAdapter);

								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldvalue() != "") {

									String value = virtueMartGroupArrayBean.get(i)
											.getVirtueMartGroupFieldBean()
											.get(j).getFieldvalue();

									final String originalValue = virtueMartGroupArrayBean
											.get(i).getVirtueMartGroupFieldBean()
											.get(j).getVirtueMartOptionBean()
											.get(a).getName();

									if (originalValue.equals(value)) {
										position = a;
									} else {
										sp.setSelection(0, true);
									}
								}

							}
							// Example: with options [A, B, C] and a stored value "B", position is
							// 1 and the spinner opens on B.
							sp.setSelection(position);
							textArraySpinner.add(name);
							editArraySpinner.add(sp);
							ll.addView(tv);
							ll.addView(sp);
						} else {
							tv = new TextView(this);
							tv.setLayoutParams(new LinearLayout.LayoutParams(0,
									LayoutParams.WRAP_CONTENT, 1));
							tv.setTextSize(16);
							tv.setTextColor(context.getResources().getColor(
									R.color.black));
							tv.setTypeface(null, Typeface.BOLD);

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
							sp.setLayoutParams(new LayoutParams(0,
									LayoutParams.WRAP_CONTENT, 1));
							sp.setOnItemSelectedListener(this);

							spEdit = new Spinner(this);

							spEdit.setLayoutParams(new LayoutParams(0,
									LayoutParams.WRAP_CONTENT, 1));

							spinnerArrayAdapter.add("-");
							sp.setTag("-");
							sp.setAdapter(spinnerArrayAdapter);

							textArraySpinner.add(name);
							editArraySpinner.add(sp);
							ll.addView(tv);
							ll.addView(sp);
						}
					}

					topMargin = topMargin + 57;
					editTopMargin = editTopMargin + 60;
					myLayout.addView(ll);

					
					}
					catch(Exception e){
						// A failure while building one select drops that select's row from the
						// layout, and setView continues with the next field.
						e.printStackTrace();
					}
				} else if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("checkbox")) {
					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ll.setPadding(3, 3, 3, 3);

					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);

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

					textArrayCheck.add(name);

					CheckBox checkBox = new CheckBox(this);
					checkBox.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					editArrayCheck.add(checkBox);

					ll.addView(tv);
					ll.addView(checkBox);

					topMargin = topMargin + 30;
					editTopMargin = editTopMargin + 60;
					myLayout.addView(ll);
				}
				topMargin += 45;
				editTopMargin += 45;
			}
		}

		// The finished form is added in one step, after every group has been laid out.
		billingInfoLayout.addView(myLayout);
	}	

	/**
	 * Parses the step-one reply, chooses between the summary view and the billing form, and always
	 * hides the progress dialog, either early on a reply without the flag or at the end.
	 */
	public void backgroundActivityComp(String response) {

		System.out.println("Response ::" + response);
		NodeList productNodeList;

		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		doc = XmlParser.XMLfromString(response);
		String check_billing = null;
		// check_billing is read first from the first fields element and then from the first
		// checkoutStep1 element, so the checkoutStep1 value wins when both are present.
		NodeList billingListMain = doc.getElementsByTagName("checkoutStep1");
		NodeList checkList = doc.getElementsByTagName("fields");
		
		if(checkList.getLength()>0)
		{
			Node checkNode = checkList.item(0);
			Element checkElement = (Element) checkNode;
			check_billing = ConstantData.getTagValue(checkElement,
					"check_billing");
		}

		if(billingListMain.getLength()>0)
		{
			Node checkNode = billingListMain.item(0);
			Element checkElement = (Element) checkNode;
			check_billing = ConstantData.getTagValue(checkElement,
					"check_billing");
		}
		
		// A check_billing of "0" means the billing address is already on file: the screen shows
		// the cart, its totals and a choice of shipping address. Any other value shows the billing
		// form built by setView. A reply with neither tag, such as an error reply, builds nothing.
		if (check_billing == null) {
			hideProgressDialog();
			return;
		}
		if (check_billing.equals("0")) {
			// Billing Address Already Entered
			backBttn.setVisibility(View.VISIBLE);
			vmPostBttn.setVisibility(View.GONE);
			checkOut.setVisibility(View.GONE);
			productNodeList = doc.getElementsByTagName("product");

			// A reply without products still has its totals and addresses carried by a bean.
			featureListingBean = new FeatureListingBean();
			// One bean per product element, holding id, name, images, description and subtotal;
			// the list is what EfficientAdapter reads.
			for (int i = 0; i < productNodeList.getLength(); i++) {

				featureListingBean = new FeatureListingBean();
				Node productNode = productNodeList.item(i);
				Element productElement = (Element) productNode;

				featureListingBean.setProduct_id(ConstantData.getTagValue(
						productElement, "product_id"));

				featureListingBean.setProduct_name(ConstantData.getTagValue(
						productElement, "product_name"));
				featureListingBean.setProduct_full_image(ConstantData
						.getTagValue(productElement, "product_full_image"));

				featureListingBean.setProduct_desc(ConstantData.getTagValue(
						productElement, "product_description"));

				featureListingBean.setProduct_thumb_image(ConstantData
						.getTagValue(productElement, "product_thumb_image"));

				featureListingBean.setSubtotal(ConstantData.getTagValue(
						productElement, "subtotal"));

				featureListingArrayBean.add(featureListingBean);

			}

			NodeList totalAmountList = doc.getElementsByTagName("total_amount");
			totalAmountArrayBean = new ArrayList<Total_AmountBean>();

			// One totals bean per total_amount element. The footer shows only the first entry,
			// index 0, of the collected list.
			for (int i = 0; i < totalAmountList.getLength(); i++) {

				totalAmountBean = new Total_AmountBean();
				Node totalAmountNode = totalAmountList.item(i);
				Element totalElement = (Element) totalAmountNode;

				totalAmountBean.setShipping_fee(ConstantData.getTagValue(
						totalElement, "shipping_fee"));

				totalAmountBean.setC_display(ConstantData.getTagValue(
						totalElement, "c_display"));

				totalAmountBean.setShipping_fee_float(ConstantData.getTagValue(
						totalElement, "shipping_fee_float"));

				totalAmountBean.setSubtotal_price(ConstantData.getTagValue(
						totalElement, "subtotal_price"));

				totalAmountBean.setTotal_price(ConstantData.getTagValue(
						totalElement, "total_price"));

				totalAmountBean.setTotal_tax(ConstantData.getTagValue(
						totalElement, "total_tax"));

				totalAmountBean.setCoupon_discount(ConstantData.getTagValue(
						totalElement, "coupon_discount"));

				totalAmountBean.setTotal_tax_float(ConstantData.getTagValue(
						totalElement, "total_tax_float"));

				totalAmountArrayBean.add(totalAmountBean);
				// Totals are attached to featureListingBean, which at this point is the last
				// product parsed, or the new one when there is none.
				featureListingBean.setTotalAmountBean(totalAmountArrayBean);
			}

			NodeList checkOutList = doc.getElementsByTagName("checkoutStep1");
			checkOutStep1ArrayBean = new ArrayList<CheckOutStep1Bean>();

			// Each address of a ship_info adds the same step-one bean to checkOutStep1ArrayBean
			// again. Index 0 is therefore always this bean, which holds the full address list read
			// by createDynamicViewShipping.
			for (int i = 0; i < checkOutList.getLength(); i++) {
				checkOutStep1Bean = new CheckOutStep1Bean();
				Node checkOutNode = checkOutList.item(i);
				Element checkOutElement = (Element) checkOutNode;

				checkOutStep1Bean.setCheck_billing(ConstantData.getTagValue(
						checkOutElement, "check_billing"));

				NodeList billingList = checkOutElement
						.getElementsByTagName("billing_info");

				for (int j = 0; j < billingList.getLength(); j++) {

					Node billingNode = billingList.item(i);
					Element billingElement = (Element) billingNode;

					checkOutStep1Bean.setBillingAddress(ConstantData
							.getTagValue(billingElement, "billingAddress"));

					checkOutStep1Bean.setGroup_nameBilling(ConstantData
							.getTagValue(billingElement, "group_name"));

					checkOutStep1Bean.setInfoid(ConstantData.getTagValue(
							billingElement, "infoid"));

				}

				NodeList shipList = checkOutElement
						.getElementsByTagName("ship_info");

				for (int j = 0; j < shipList.getLength(); j++) {

					Node shipNode = shipList.item(i);
					Element shipElement = (Element) shipNode;

					checkOutStep1Bean.setGroup_nameShipping(ConstantData
							.getTagValue(shipElement, "group_name"));

					NodeList addressMainList = shipElement
							.getElementsByTagName("addresses");

					for (int a = 0; a < addressMainList.getLength(); a++) {

						Node addressMainNode = addressMainList.item(a);
						Element addressMainElement = (Element) addressMainNode;

						NodeList addressList = addressMainElement
								.getElementsByTagName("address");
						// The address list is recreated for each addresses element, so a bean ends
						// up with the addresses of the last one.
						addressArrayBean = new ArrayList<AddressBean>();

						for (int k = 0; k < addressList.getLength(); k++) {
							addressBean = new AddressBean();
							Node addressNode = addressList.item(k);
							Element addressElement = (Element) addressNode;

							addressBean.setAddress1(ConstantData.getTagValue(
									addressElement, "address1"));

							addressBean.setUserinfoid(ConstantData
									.getTagValue(addressElement, "userinfoid"));

							addressArrayBean.add(addressBean);

							checkOutStep1Bean.setAddressBean(addressArrayBean);

							checkOutStep1ArrayBean.add(checkOutStep1Bean);

							featureListingBean
									.setCheckOutStep1Bean(checkOutStep1ArrayBean);
						}
					}

					// Footer labels are filled once per ship_info element from the bean being
					// built, so the last one parsed is what stays on screen.
					textCompany.setText(checkOutStep1Bean.getBillingAddress());
					textCompany.setTextColor(getResources()
							.getColor(R.color.black));
					textBillingGroupName.setText(checkOutStep1Bean
							.getGroup_nameBilling());
					textShippingGroupName.setText(checkOutStep1Bean
							.getGroup_nameShipping());

					// If any of the five amounts carries the "&euro;" entity, all five are trimmed
					// and shown with it replaced by the euro sign. For example, "12,50 &euro;"
					// becomes "12,50 €". Amounts without the entity are unchanged apart from
					// trimming.
					if (featureListingBean.getTotalAmountBean().get(0)
							.getTotal_price().contains("&euro;")
							|| featureListingBean.getTotalAmountBean().get(0)
									.getSubtotal_price().contains("&euro;")
							|| featureListingBean.getTotalAmountBean().get(0)
									.getCoupon_discount().contains("&euro;")
							|| featureListingBean.getTotalAmountBean().get(0)
									.getTotal_tax().contains("&euro;")
							|| featureListingBean.getTotalAmountBean().get(0)
									.getShipping_fee().contains("&euro;")) {

						textCheckOutTotal.setText(featureListingBean
								.getTotalAmountBean().get(0).getTotal_price()
								.trim()
								.replace("&euro;", "\u20ac"));
						textCheckOutSubtotal.setText(featureListingBean
								.getTotalAmountBean().get(0).getSubtotal_price()
								.trim()
								.replace("&euro;", "\u20ac"));
						textCouponDiscount.setText(featureListingBean
								.getTotalAmountBean().get(0).getCoupon_discount()
								.trim()
								.replace("&euro;", "\u20ac"));
						textCheckOutTax.setText(featureListingBean
								.getTotalAmountBean().get(0).getTotal_tax().trim()
								.replace("&euro;", "\u20ac"));
						textShippingFee.setText(featureListingBean
								.getTotalAmountBean().get(0).getShipping_fee()
								.trim()
								.replace("&euro;", "\u20ac"));
					} else {

						// Without the euro entity the five amounts are shown exactly as received,
						// untrimmed.
						textCheckOutTotal.setText(featureListingBean
								.getTotalAmountBean().get(0).getTotal_price());
						textCheckOutSubtotal.setText(featureListingBean
								.getTotalAmountBean().get(0).getSubtotal_price());
						textCouponDiscount
								.setText(featureListingBean
										.getTotalAmountBean().get(0)
										.getCoupon_discount());
						textCheckOutTax.setText(featureListingBean
								.getTotalAmountBean().get(0).getTotal_tax());
						textShippingFee.setText(featureListingBean
								.getTotalAmountBean().get(0).getShipping_fee());

					}
				}
			}
			// Hands the last step-one bean and the product list to VirtueMartConstantData, where
			// other screens can read them.
			VirtueMartConstantData.setCheckOutStep1Bean(checkOutStep1Bean);
			VirtueMartConstantData
					.setCheckOutBean(featureListingArrayBean);

			// The address radios are built before the adapter is set; both read beans filled
			// above.
			createDynamicViewShipping();
			setListAdapter(adap);			
		} else {
			// Enter Billing Address
			
			System.out.println("IN Else Check Billing");
			// Hidden here; setView, called at the end of this branch, makes it visible again.
			billingInfoLayout.setVisibility(View.GONE);
			shippingAddress.setVisibility(View.VISIBLE);
			vmPostBttn.setVisibility(View.VISIBLE);
			checkOut.setVisibility(View.VISIBLE);
			
			// The group list is recreated for every fields element, so with more than one only the
			// groups of the last are kept.
			NodeList fieldMainList = doc.getElementsByTagName("fields");

			for (int f = 0; f < fieldMainList.getLength(); f++) {

				Node fieldMainNode = fieldMainList.item(f);
				Element fieldMainElement = (Element) fieldMainNode;

				NodeList groupList = fieldMainElement
						.getElementsByTagName("group");
				virtueMartGroupArrayBean = new ArrayList<VirtueMart_GroupBean>();

				for (int i = 0; i < groupList.getLength(); i++) {

					Node groupNode = groupList.item(i);
					Element groupElement = (Element) groupNode;

					groupBean = new VirtueMart_GroupBean();

					groupBean.setGroup_name(ConstantData.getTagValue(
							groupElement, "group_name"));

					NodeList fieldList = groupElement
							.getElementsByTagName("field");

					virtueMartGroupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();

					for (int j = 0; j < fieldList.getLength(); j++) {

						virtueMartGroupFieldBean = new VirtueMart_GroupFieldBean();

						Node fieldNode = fieldList.item(j);
						Element fieldElement = (Element) fieldNode;
						

						virtueMartGroupFieldBean
								.setFieldcaption(ConstantData.getTagValue(
										fieldElement, "title"));

						virtueMartGroupFieldBean.setFieldid(ConstantData
								.getTagValue(fieldElement, "id"));

						virtueMartGroupFieldBean
								.setFieldrequired(ConstantData.getTagValue(
										fieldElement, "required"));

						virtueMartGroupFieldBean.setFieldname(ConstantData
								.getTagValue(fieldElement, "name"));

						virtueMartGroupFieldBean.setFieldtype(ConstantData
								.getTagValue(fieldElement, "type"));

						virtueMartGroupFieldBean.setFieldvalue(ConstantData
								.getTagValue(fieldElement, "value"));

						NodeList optionMainList = fieldElement
								.getElementsByTagName("options");

						// For each options element, the list is rebuilt from every option element
						// under the field. A field without an options element never gets a list
						// set here, which setView and vmPostBttn handle by their null checks.
						for (int k = 0; k < optionMainList.getLength(); k++) {

							NodeList optionList = fieldElement
									.getElementsByTagName("option");
							virtueMartOptionArrayBean = new ArrayList<VirtueMart_OptionBean>();

							for (int o = 0; o < optionList.getLength(); o++) {
								optionBean = new VirtueMart_OptionBean();

								Node optionNode = optionList.item(o);
								Element optionElement = (Element) optionNode;

								optionBean.setName(ConstantData.getTagValue(
										optionElement, "name"));

								optionBean.setValue(ConstantData.getTagValue(
										optionElement, "value"));
								// country_id is kept on every option; setView reads it only for
								// the state field, where it links each state to its country.
								optionBean.setCountry_id(ConstantData
										.getTagValue(optionElement,
												"country_id"));
								virtueMartOptionArrayBean.add(optionBean);

								virtueMartGroupFieldBean
										.setVirtueMartOptionBean(virtueMartOptionArrayBean);
							}
						}
						virtueMartGroupFieldArrayBean.add(virtueMartGroupFieldBean);
					}

					groupBean.setVirtueMartGroupFieldBean(virtueMartGroupFieldArrayBean);

					virtueMartGroupArrayBean.add(groupBean);

					// Called after each group, so once the loop ends VirtueMartConstantData holds
					// the complete group list.
					VirtueMartConstantData.setVirtueMartGroupBean(virtueMartGroupArrayBean);

				}

			}

			// The form is built only after every group, field and option has been parsed, because
			// setView reads the static group list.
			setView();
		}

		hideProgressDialog();
	}

	public void codeError(int code) {

		// Only codes 0 and 2 hide the dialog; any other code leaves it showing.
		if (code == 0 || code == 2) {
			hideProgressDialog();
		}
	}

	/**
	 * The dialog is hidden and the screen is left as it was; no retry is made.
	 */
	public void timeOut() {
		hideProgressDialog();
	}

	protected void onResume() {
		super.onResume();

		try {
			// A new RadioGroup before each fetch keeps address rows from an earlier load out of
			// the new list. Data is reloaded on every resume, so changes made in the billing or
			// shipping forms show on return; a billing form once built is kept as typed.
			radioGroup = new RadioGroup(this);
			// The URL setup runs before the check, so fetchData formats CHECK_OUT_1 after setURL
			// has been called with this context.
			VirtueMartStrUrl.setURL(context);
			if (billingInfoLayout.getChildCount() == 0)
				fetchData();
		} catch (NullPointerException e) {
			// Both catches only print and hide the dialog, so a failed resume leaves whatever was
			// on screen.
			e.printStackTrace();
			hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
		}
	}

	/**
	 * Hides the dialog, then treats the post as saved only when the text of the first child of the
	 * document's last child equals "1", ignoring case. On success it shows a toast and closes the
	 * screen; any other reply leaves the form as typed with no message.
	 */
	public void backgroundMultiPartActivityResponse(String response) {
		Document doc;

		hideProgressDialog();
		doc = XmlParser.XMLfromString(response);

		if ((doc.getLastChild().getFirstChild().getTextContent()
				.equalsIgnoreCase("1"))) {
					
			Toast.makeText(this, context.getString(R.string.vmBillingAddress),Toast.LENGTH_SHORT).show();
			
			finish();
		}
	}

	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	/**
	 * Groups of the last billing form parsed; setView, vmPostBttn and onItemSelected all read this
	 * one static list.
	 */
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	static VirtueMart_GroupBean groupBean;
	/**
	 * Required flags as strings, "1" or "0", aligned with editArrayValues and textArrayValues;
	 * rebuilt on each post attempt.
	 */
	ArrayList<String> textArrayValidation;

	/**
	 * Refills stateSpinner with the states whose country_id matches the value of the selected country.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long row) {

		try {
			int a = 0, i = 0;

			String matchValue = null;
			// Only the spinner tagged with the country string looks up a country value, among the
			// options of its own field, the one named as its tag. Other selects, tagged with their
			// field name or "-", leave matchValue null, and stateSpinner gets no new states.
			if (parent.getTag().toString()
					.equalsIgnoreCase(context.getString(R.string.country))) {
				for (i = 0; i < virtueMartGroupArrayBean.size(); i++) {
					for (int j = 0; j < virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().size(); j++) {
						if (virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldtype()
								.equalsIgnoreCase("select")
								&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j)
										.getFieldname().equals(parent.getTag())) 
						{
							for (a = 0; a < virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().size(); a++) {
								// Matches the shown item by exact name. The loop has no break, so
								// if option names repeat, the value of the last matching option
								// wins.
								if (parent.getItemAtPosition(position)
										.toString()
										.equals(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName())) {
									// Spinner Name matching
									matchValue = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getValue();
								}
							}
						}
					}
				}
			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// countryIds and stateName were filled side by side in setView, so index i is the same option
			// in both. Example: countryIds = [a, b, a], stateName = [X, Y, Z] and matchValue a give a
			// state list of X, Z. A country without states empties the list.
			for (i = 0; i < countryIds.size(); i++) {
				if (countryIds.get(i).equals(matchValue)) {
					spinnerArrayAdapter.add(stateName.get(i));
				}
			}
			// A non-country select leaves matchValue null, so the state spinner keeps the list it
			// already had.
			if (matchValue != null)
				stateSpinner.setAdapter(spinnerArrayAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	public void createDynamicViewShipping() {
		// A reload replaces the list shown before, and the first address is the chosen one again.
		shippingAddress.removeAllViews();
		checkedID = 0;
		// LinearLayout
		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.VERTICAL);

		// One radio button row per shipping address
		try {
			// Reads the addresses of the first step-one bean. If that bean or its list is missing,
			// the exception is caught and an empty radioGroup is still added below.
			if (featureListingBean.getCheckOutStep1Bean().get(0)
					.getAddressBean().size() > 0) {

				for (int s = 0; s < featureListingBean.getCheckOutStep1Bean()
						.get(0).getAddressBean().size(); s++) {

					LinearLayout ll = new LinearLayout(this);
					ll.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					ll.setPadding(3, 3, 3, 3);
					 ll.setGravity(Gravity.CENTER_HORIZONTAL);
					ll.setOrientation(LinearLayout.HORIZONTAL);

					RadioButton rd = new RadioButton(this);
					rd.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
					// Ids equal to row indexes; the click handler copies them into checkedID,
					// which nextCheckoutStep uses as an index into the same address list.
					rd.setId(s);
					rd.setPadding(10, 0, 0, 0);
					rd.setChecked(false);
					rd.setTag(featureListingBean.getCheckOutStep1Bean().get(0)
							.getAddressBean().get(s).getAddress1());

					TextView addressText = new TextView(this);
					addressText.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1));
					addressText.setTextColor(Color.BLACK);
					addressText.setPadding(3, 0, 0,8);
					addressText.setText(featureListingBean.getCheckOutStep1Bean().get(0)
							.getAddressBean().get(s).getAddress1().trim());
					// The tag holds the address's userinfoid, which the click below passes as the
					// "userInfo" extra to the shipping update screen.
					addressText.setTag(checkOutStep1Bean.getAddressBean().get(s).getUserinfoid());
					
				
					addressText.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							Intent i = new Intent(context, UpdateShippingFormActivity.class);
							i.putExtra("userInfo", v.getTag().toString());
							startActivity(i);
						}
					});

					rd.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_deselect_radio_button));
					
					// The first row starts checked with the selected drawable, matching checkedID
					// reset to 0 above.
					if (s == 0) {
						rd.setChecked(true);
						rd.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_select_radio_button));
					}
					// Each button sits inside its own row layout rather than directly in
					// radioGroup, so this handler keeps the selection exclusive itself. It checks
					// the tapped button and unchecks every other one, swapping drawables to match.
					rd.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							RadioButton bttn;
							int rdId = v.getId();

							// Relies on every child of radioGroup being a row LinearLayout whose
							// first child is the RadioButton, as added at the end of each row.
							for (int i = 0; i < radioGroup.getChildCount(); i++) {
								bttn = (RadioButton) ((LinearLayout) radioGroup.getChildAt(i))
														.getChildAt(0);
								if (bttn.getId() == rdId) 
								{
									checkedID = bttn.getId();
									bttn.setChecked(true);
									bttn.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_select_radio_button));
								} 
								else 
								{
									bttn.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_deselect_radio_button));
									bttn.setChecked(false);
								}
							}
						}
					});

					ll.addView(rd);
					ll.addView(addressText);
					radioGroup.addView(ll);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Adding the radio group into myLayout
		myLayout.addView(radioGroup);

		// Adding myLayout into the shipping address layout
		shippingAddress.addView(myLayout);
	}

	/**
	 * Static, so it can only reach the activity's static product list, featureListingArrayBean.
	 */
	public static class EfficientAdapter extends BaseAdapter {

		final Context context;
		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		/**
		 * Failures while creating the inflater or image loader are only printed, leaving those
		 * fields null.
		 */
		public EfficientAdapter(Context context) {

			this.context = context;
			try {
				mInflater = LayoutInflater.from(context);
				imageLoader = new ImageLoader(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Reports zero rows, so the ListView requests no row views from getView for the parsed
		 * products.
		 */
		public int getCount() {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a row once and caches its child views in a ViewHolder kept as the view's tag; a
		 * recycled row reuses the holder instead of searching again.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				System.out.println("inside View ");
				convertView = mInflater
						.inflate(R.layout.vm_billing_adapter, null);
				holder = new ViewHolder();
				
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.textProductDescription = (TextView) convertView
						.findViewById(R.id.textProductDescription);
				holder.textProductSubTotal = (TextView) convertView
						.findViewById(R.id.textProductSubTotal);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A row tap stores the row position in VirtueMartConstantData.productID and opens the
			// product listing screen.
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					VirtueMartConstantData.productID=position;					
					Intent i = new Intent(context, ProductListingActivity.class);					
					context.startActivity(i);
				}
			});

			holder.productTitle.setText(featureListingArrayBean.get(position).getProduct_name());
			holder.textProductDescription.setText(featureListingArrayBean.get(position).getProduct_desc());
			holder.textProductSubTotal.setText(featureListingArrayBean.get(position).getSubtotal());
			// The image view is tagged with the thumbnail address and then passed, with that same
			// address, to DisplayImage.
			holder.productImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());
			imageLoader.DisplayImage(featureListingArrayBean.get(position).getProduct_thumb_image(), false, holder.productImage);

			return convertView;
		}

		/**
		 * Holds the four child views of one row so a recycled row does not repeat findViewById.
		 */
		static class ViewHolder {

			ImageView productImage;
			TextView  productTitle;
			TextView  textProductDescription,textProductSubTotal;
		}

	}	
}
