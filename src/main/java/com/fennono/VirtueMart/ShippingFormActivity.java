/*
 * Builds a shipping-address form from a server-supplied XML field list and posts the entered
 * values back. On resume the form is drawn from the cached field list, or fetchData requests it
 * and backgroundActivityComp parses the reply into static group, field and option beans, caches
 * them and calls setView. setView adds one row per field and records each input and its hidden
 * caption label in parallel lists, which the checkout handler reads in the same order to check
 * required fields and build the values that postData sends. backgroundMultiPartActivityResponse
 * closes the screen when the save reply reports success, and onItemSelected refills the state
 * spinner whenever a country is chosen.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the callback for both network tasks: the plain request that loads the form and the
 * multi-tag request that saves it. It also listens to select-field spinners so that a country
 * choice can refill the state spinner.
 */
public class ShippingFormActivity extends BaseActivity implements
		RequestTaskDelegate,RequestTaskWithMultiTagDelegate, OnItemSelectedListener {

	private TabHostProviderVm tabProvider;
	private TabViewVm  tabView;
	/**
	 * Static, so it holds the most recent form request. fetchData replaces it on each call.
	 */
	static RequestTask requestTask;
	
	TextView heading,txtDescription;
	RadioGroup radioGroup;
	RelativeLayout shippingAddress,billingInfoLayout;
	Context context;
	GridView gallery;
	Button checkOut,nextButton,backBttn,addShippingAddress,vmPostBttn;
	Spinner spinner;
	
	Document doc;
	Node productNode;
	NodeList productNodeList;
	
	/**
	 * Hidden caption labels for text fields. Entry i belongs to editArrayText entry i; the label's
	 * id carries the required flag (1 or 0) and its text is the field caption.
	 */
	ArrayList<TextView> textArray=new ArrayList<TextView>();
	/**
	 * Hidden caption labels for select fields, index-aligned with editArraySpinner in the same
	 * way.
	 */
	ArrayList<TextView> textArraySpinner=new ArrayList<TextView>();
	
	/**
	 * Filled by the checkout handler: the captions of all text fields, then of all select fields.
	 * getPostParam uses them as the keys of the posted pairs.
	 */
	ArrayList<String> textArrayValues = new ArrayList<String>();
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();
	Spinner spEdit = null;
	

	/**
	 * EditTexts in the order setView made them. The checkout handler reads them by index alongside
	 * textArray.
	 */
	ArrayList<EditText> editArrayText = new ArrayList<EditText>();
	
	EditText editText = null;
	boolean isError = false;
	ArrayList<String> textArrayValidation;
	ArrayList<String> editArrayValues;
	String[] editValueArray;
	
	String[] spinnerValues;
	
	/**
	 * Running offsets that setView advances for every field row it builds.
	 */
	int leftMargin = 15;
	int topMargin = 1;
	int editTopMargin = 2;
	int spinnerTopMargin = 1;
	
	View footerView;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;
	CheckOutStep1Bean checkOutStep1Bean;
	/**
	 * These static beans hold the latest parse result. virtueMartGroupArrayBean is the list that
	 * setView, the checkout handler and onItemSelected all walk.
	 */
	static VirtueMart_GroupBean groupBean;
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static VirtueMart_OptionBean optionBean;
	static FeatureListingBean featureListingBean;
	
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	AddressBean addressBean;
	ArrayList<AddressBean> addressArrayBean;
	Total_AmountBean totalAmountBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	
	ArrayList<String> countryIds;
	/**
	 * Parallel lists filled from the state field's options. stateName.get(i) is shown to the user,
	 * and countryIds.get(i) is that state's country_id, which onItemSelected uses to filter.
	 */
	ArrayList<String> stateName;
	
	/**
	 * Stored value of the state field, taken from the parsed form. onItemSelected compares it
	 * against state names to preselect one.
	 */
	String stateValue = null;
	 Spinner sp = null;
	 /**
	  * Stays null unless the form has a select field whose label contains the state string.
	  * onItemSelected checks for that.
	  */
	 Spinner stateSpinner = null;
	
	/*lay out declaration*/
	TextView lblProductName,lblProductSubTotal,textCompany,textBillingGroupName,textShippingGroupName;
	TextView textCheckOutSubtotal,textCheckOutTax,textCheckOutTotal;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		int currrentTabAllocation = TabBeanVm.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
		setContentView(tabView.render(currrentTabAllocation));
		context = this;
		
		heading = (TextView) findViewById(R.id.txtheading);
		heading.setText(getString(R.string.vmShippingForm));
		
		
		checkOut = (Button)findViewById(R.id.checkOut);
		checkOut.setVisibility(View.VISIBLE);
		checkOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds three lists from the current inputs: the values, the captions and the
				// required flags. All text fields come first and all select fields after, so index
				// i in every list refers to the same field.
				try {
					isError = false;
					editArrayValues = new ArrayList<String>();
					textArrayValidation = new ArrayList<String>();
					textArrayValues = new ArrayList<String>();

					// Plain copy of the text values. getPostParam only reads its length.
					editValueArray = new String[editArrayText.size()];
					for (int i = 0; i < editArrayText.size(); i++) {
						editValueArray[i] = editArrayText.get(i).getText()
								.toString();

						textArrayValues
								.add(textArray.get(i).getText().toString());
						textArrayValidation
								.add(String.valueOf(textArray.get(i).getId()));
						editArrayValues.add(editArrayText.get(i).getText().toString());
						System.out.println("editArrayText.get(i).getText().toString()"+editArrayText.get(i).getText().toString());
						
					}
					// Turns the selected option's display name back into its submitted value. The
					// name is matched case-insensitively against the options of the spinner's own
					// select field, the one whose caption it carries, and the first match's value
					// is appended. No selection or no match appends an empty value.
					for (int i= 0;i<editArraySpinner.size();i++) {
						// Size before matching. If it has not grown after the search, no option
						// matched and an empty value is appended, which keeps the lists aligned.
						int count = editArrayValues.size();
						for(int j=0;j<virtueMartGroupArrayBean.size();j++)
						{
							for (int k=0;k<virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().size();k++)
							{
								if(virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getFieldtype().equalsIgnoreCase("select")
										&& virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getVirtueMartOptionBean() != null
										&& virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getFieldcaption().equals(textArraySpinner.get(i).getText().toString())
										&& editArraySpinner.get(i).getSelectedItem() != null)
								{
									for (int a=0;a<virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getVirtueMartOptionBean().size();a++)
									{
										if(editArraySpinner.get(i).getSelectedItem().toString().equalsIgnoreCase(virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getVirtueMartOptionBean().get(a).getName()))
										{
											
											editArrayValues.add(virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getVirtueMartOptionBean().get(a).getValue());
											System.out.println("virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getValue()"+virtueMartGroupArrayBean.get(j).getVirtueMartGroupFieldBean().get(k).getVirtueMartOptionBean().get(a).getValue());
											// Stops at the first matching option, so only one
											// value is added for that field.
											break;
										}
										if(editArraySpinner.get(i).getSelectedItem().toString().equals(""))
										{
											editArrayValues.add(virtueMartOptionArrayBean.get(a).getValue());
										}
									}
								}
							}
						}
						if (editArrayValues.size() == count)
							editArrayValues.add("");
						textArrayValues
								.add(textArraySpinner.get(i).getText().toString());
						textArrayValidation.add(String
								.valueOf(textArraySpinner.get(i).getId()));

					}
					
					// a label id of 1 marks a required field
					for (int i = 0; i < textArrayValidation.size(); i++) {
						// Only labels with id 1 are checked, and a value made only of spaces
						// counts as empty. The loop stops at the first empty required field, so
						// isError stays true.
						if ((textArrayValidation.get(i)).equals("1")) {
							if (editArrayValues.get(i).trim().length() > 0) {
								isError = false;
							} else {
								isError = true;
								break;
							}
						}
					}
					
					// On error a toast is shown and nothing is sent. Otherwise postData submits
					// the collected pairs.
					if (isError) {
						Toast.makeText(ShippingFormActivity.this, context.getText(R.string.vmErrorUpdate),
								Toast.LENGTH_SHORT).show();
						
					} else { 
						 postData();
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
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
		// This button closes the screen without saving anything.
		vmPostBttn.setVisibility(View.VISIBLE);
		radioGroup = new RadioGroup(this);
		
		vmPostBttn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
	}
	/**
	 * Shows the progress dialog and requests the form for the current session. The reply goes to
	 * backgroundActivityComp; codeError and timeOut handle failures and close the dialog.
	 */
	public void fetchData() {
		showProgressDialog();
		String[] param = new String[1];
		// SHIPPING_FORM has to be set up by VirtueMartStrUrl.setURL before this runs, which
		// onResume does just before calling here.
		String urlStr = String.format(VirtueMartStrUrl.SHIPPING_FORM, ConstantData.session_id);		
		param[0] = urlStr;
		System.out.println("URL *************"+VirtueMartStrUrl.SHIPPING_FORM);
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(param[0]);
	}
	  /**
	   * Sends the values collected by the checkout handler. The reply arrives in
	   * backgroundMultiPartActivityResponse, which hides the dialog.
	   */
	  public void postData() {
		  showProgressDialog();
			RequestTaskWithMultiTag task=new RequestTaskWithMultiTag();
			task.delegate = this;
			task.execute(getPostParam());
			
		}
	    
	  String[] postParam;
	  /**
	   * Lays out the request for the task as the URL, then "infoid" with an empty value, then
	   * caption/value pairs. With three values the array has 9 slots: url, infoid, "", k0, v0, k1,
	   * v1, k2, v2.
	   */
	  public String[] getPostParam() {
			 // Two slots per value plus three fixed slots. A null value skips its pair, and the
			 // skipped pairs leave null slots at the end of the array.
			 postParam=new String[(editArrayValues.size()*2)+3];
			// Formatted with no arguments, so the saved URL string is used as it is.
			String urlStr = String.format(VirtueMartStrUrl.SAVE_SHIPPING_FORM);	
			postParam[0]=urlStr;
			postParam[1]="infoid";
			postParam[2]="";
			int j=3;
			System.out.println("size of value ::> "+editValueArray.length);
			for(int i=0;i< editArrayValues.size(); i++)
			{
				if(editArrayValues.get(i)!= null)
				{
					// Key i and value i come from the aligned lists built in the checkout handler,
					// so the caption and the value belong to the same field.
					postParam[j]=textArrayValues.get(i);
					postParam[j+1]=editArrayValues.get(i);
					j=j+2;
				}
				else{
					System.out.println("@@@@ BLANK");
				}
				
			}
			
			
			return postParam;
	  }
	
	/**
	 * Builds one vertical container with a header per non-empty group and a row per field, then
	 * attaches it to billingInfoLayout. It also registers every input in the parallel lists that
	 * the checkout handler reads.
	 */
	public void setView()
	{		
		billingInfoLayout.setVisibility(View.VISIBLE);	
		// Rebuilt on every call, so the state options always come from the field list being drawn.
		countryIds = new ArrayList<String>();
		stateName = new ArrayList<String>();
		int totalgroup = 0;
		// If the group list is null, the exception is only printed and totalgroup stays 0, so an
		// empty container is attached.
		try {
			totalgroup = virtueMartGroupArrayBean.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 LinearLayout myLayout = new LinearLayout(this);
		 myLayout.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		 myLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < totalgroup; i++) {
			int totalFields = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			params.topMargin = topMargin;
			LinearLayout ll;
			TextView tv1;
			
			  tv1 = new TextView(this);
			  // Groups with no fields get no header.
			  if(totalFields >0  ){
			  ll = new LinearLayout(this);
			  ll.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)); 
			  ll.setPadding(0, 0, 0, 3);			 
			  tv1.setText(virtueMartGroupArrayBean.get(i).getGroup_name());			 
			  tv1.setTextSize(18f);
			  tv1.setPadding(5, 5, 5, 5);
			  tv1.setTextColor(getResources().getColor(R.color.white));
			  tv1.setTypeface(null, Typeface.NORMAL);
			  tv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vm_botom_strip));
			  tv1.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			  ll.addView(tv1);
			  myLayout.addView(ll);
			 }
			for (int j = 0; j < totalFields; j++) {
				// Text and email fields become a bold label plus an EditText prefilled with the
				// field's stored value.
				if (virtueMartGroupArrayBean
						.get(i).getVirtueMartGroupFieldBean().get(j)
						.getFieldtype().equalsIgnoreCase("text")
						|| virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldtype().equalsIgnoreCase("emailaddress")) {
					ll = new LinearLayout(this);
					
					ll.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					ll.setPadding(3, 3, 3, 3);
					
					TextView tv = new TextView(this);
					tv.setLayoutParams(new LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					tv.setTextSize(16f);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);
					
					// This label is never added to the layout. It only carries the caption and the
					// required flag (id 1 when required is "1", 0 otherwise) for the checkout
					// handler.
					TextView name = new TextView(this);
					name.setTextSize(16f);
		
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
					// The label and its EditText are added together, so textArray and
					// editArrayText keep the same indexes.
					textArray.add(name);
					editText = new EditText(this);
					editText.setLayoutParams(new LayoutParams(
							0,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							1.0f));
					editText.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldvalue());

					editArrayText.add(editText);
					editValues = editText.getText().toString();
					
					ll.addView(tv);
					ll.addView(editText);
				
					topMargin += 57;
					editTopMargin += 56;
					myLayout.addView(ll);
		
				} else if (virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("select")) {
					// SPINNER 
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					ArrayAdapter<String> valuesAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item);
					valuesAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					
					ll = new LinearLayout(this);
					
					ll.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					ll.setPadding(7, 7, 7, 7);

					TextView tv = null;
					TextView name = null;
					// Index of the option whose name equals the stored value. It stays 0 when
					// nothing matches, so the first entry is selected.
					int position=0;
					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getFieldcaption();
					
					try {
						
					
					// A select field whose label contains the "state" string becomes the state
					// spinner stateSpinner. Its entries are filled only after a country is picked in
					// onItemSelected, which also selects the stored state among them.
					if(textLabel.contains(context.getString(R.string.state))){
						stateSpinner = new Spinner(this);
						
						stateSpinner.setLayoutParams(new LayoutParams(0,android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
						// The id is the field's index within its group, and the tag is its field
						// name.
						stateSpinner.setId(j);
						stateSpinner.setTag(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j).getFieldname());
					
						for (int a = 0; a < virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean().size(); a++) {
							// The display name has "&amp;" turned back into "&". The raw name is
							// still what the position match below compares against.
							if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().
									get(a).getName().trim().toString().contains("&amp;")) {
							
							stateName.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().
									get(a).getName().trim().toString().replace("&amp;", "&"));
							}
							else {
							
							stateName.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().
									get(a).getName());
							}
							countryIds.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().
									get(a).getCountry_id());
						
							
							if (virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue()!="") {
								stateValue = virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
								
							}
							// position ends up as the index of the last option whose raw name
							// equals stateValue.
							String originalValue = virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
									.get(a).getName();
							if (originalValue.equals(stateValue)) {
								position = a;
							}else{
								stateSpinner.setSelection(0, true);
							}
							
							
									}
							
							stateSpinner.setSelection(position);
							if (virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j)
									.getFieldrequired() != "") {
								tv = new TextView(this);
								
								tv.setLayoutParams(new LayoutParams(0,
										android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
								tv.setTextSize(16f);
								tv.setTextColor(getResources().getColor(R.color.black));
								tv.setTypeface(null, Typeface.BOLD);
								name = new TextView(this);
								name.setTextSize(14f);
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
							spinnerArrayAdapter.add(context.getString(R.string.none));
							// Registered with the select lists, so the checkout handler turns the
							// chosen state name back into its value.
							textArraySpinner.add(name);
							editArraySpinner.add(stateSpinner);
							ll.addView(tv);
							ll.addView(stateSpinner);
							
					}else{
							// Select fields with options. The shared spinnerArrayAdapter collects
							// every option name across the passes, and only the label, caption and
							// spinner made in the last pass are recorded and shown.
							if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()!=null){
							for (int a = 0; a < virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j)
							.getVirtueMartOptionBean().size(); a++) {

						
								
				
					tv = new TextView(this);
					
					tv.setLayoutParams(new LayoutParams(0,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							1.0f));
					tv.setTextSize(16f);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);
					name = new TextView(this);
					name.setTextSize(14f);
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
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							1.0f));

					// Every select spinner reports to onItemSelected. The tag, the field name, is
					// how that method recognises the country spinner.
					sp.setOnItemSelectedListener(this);

					sp.setTag(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname());

					spEdit = new Spinner(this);
					spEdit.setLayoutParams(new LayoutParams(0,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							1.0f));
					
						
						String optionName = virtueMartGroupArrayBean
								.get(i).getVirtueMartGroupFieldBean().get(j)
								.getVirtueMartOptionBean().get(a).getName();
						
						if (optionName.trim().toString().contains("&amp;")) {

							optionName.trim().toString().replace("&amp;", "&");
						}
						spinnerArrayAdapter.add(optionName);					
						valuesAdapter.add(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j)
								.getFieldvalue());

						sp.setAdapter(spinnerArrayAdapter);
						
						// For example, with options [X, Y, Z] and stored value "Y", position
						// becomes 1 and Y is selected after the loop.
						if (virtueMartGroupArrayBean
								.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue()!="") {
							String value = virtueMartGroupArrayBean
								.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
							String originalValue = virtueMartGroupArrayBean
									.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
									.get(a).getName();
							
							if (originalValue.equals(value)) {
								position = a;
							}else{
								sp.setSelection(0, true);
							}
							
							
							
							
						}
						}
					
					// Applied once after the loop, when the adapter holds all the options.
					sp.setSelection(position);
					textArraySpinner.add(name);
					editArraySpinner.add(sp);
					
					ll.addView(tv);
					ll.addView(sp);
					
					
				}else{
							
							
							// A select field without options gets a single "-" entry, and its tag
							// is "-" rather than a field name. It is still registered, so the
							// checkout handler sends an empty value for it.
							tv = new TextView(this);
							
							tv.setLayoutParams(new LayoutParams(0,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									1.0f));
							tv.setTextSize(16f);
							tv.setTextColor(getResources().getColor(R.color.black));
							tv.setTypeface(null, Typeface.BOLD);
							name = new TextView(this);
							name.setTextSize(14f);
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
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									1.0f));
						
							sp.setOnItemSelectedListener(this);
							spEdit = new Spinner(this);
							spEdit.setLayoutParams(new LayoutParams(0,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									1.0f));
							spinnerArrayAdapter.add("-");
							sp.setTag("-");
							
							sp.setAdapter(spinnerArrayAdapter);
							
							textArraySpinner.add(name);
							editArraySpinner.add(sp);
						
							ll.addView(tv);
							ll.addView(sp);
						}				
					}
					topMargin += 57;
					editTopMargin += 60;
					myLayout.addView(ll);
					} catch (Exception e) {						
						e.printStackTrace();
					}

				}
				
				topMargin += 45;
				editTopMargin += 45;

			}
				
		}	
		// Everything is added in one step after all the rows have been built.
		billingInfoLayout.addView(myLayout);
	}
	String editValues;
	@Override
	public void backgroundActivityComp(String response) {
		System.out.println("Response ::"+response);	
		 featureListingArrayBean = new ArrayList<FeatureListingBean>();
		  doc = XmlParser.XMLfromString(response);
		  
		NodeList fieldMainList=doc.getElementsByTagName("fields");
		for (int a=0;a<fieldMainList.getLength();a++)
		{
		
			Node fieldMainNode=fieldMainList.item(a);
			Element fieldMainElement=(Element)fieldMainNode;
			NodeList groupList=fieldMainElement.getElementsByTagName("group");
			
			virtueMartGroupArrayBean = new ArrayList<VirtueMart_GroupBean>();
			for(int i=0;i<groupList.getLength();i++)
			{
				Node groupNode=groupList.item(i);
				Element groupElement=(Element)groupNode;
				
				groupBean=new VirtueMart_GroupBean();
				//Get Group name from Xml String
				groupBean.setGroup_name(ConstantData.getTagValue(groupElement, "group_name"));
				
				NodeList fieldList=groupElement.getElementsByTagName("field");
				//fieldbean declaration
				virtueMartGroupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();
				
				for (int i2=0;i2<fieldList.getLength();i2++)
				{
					virtueMartGroupFieldBean=new VirtueMart_GroupFieldBean();
					Node fieldNode=fieldList.item(i2);
					Element fieldElement=(Element)fieldNode;
					
					// The field's title becomes its caption, the text that the checkout handler
					// later sends as the key.
					virtueMartGroupFieldBean.setFieldcaption((ConstantData.getTagValue(fieldElement, "title")));
					virtueMartGroupFieldBean.setFieldid((ConstantData.getTagValue(fieldElement, "id")));
					virtueMartGroupFieldBean.setFieldrequired((ConstantData.getTagValue(fieldElement, "required")));
					virtueMartGroupFieldBean.setFieldname((ConstantData.getTagValue(fieldElement, "name")));
					virtueMartGroupFieldBean.setFieldtype((ConstantData.getTagValue(fieldElement, "type")));
					virtueMartGroupFieldBean.setFieldvalue((ConstantData.getTagValue(fieldElement, "value")));
					// getElementsByTagName searches all descendants, so for each options element
					// the option list is rebuilt from every option inside the field. Only the last
					// list built is kept on the field.
					NodeList optionMainList = fieldElement.getElementsByTagName("options");
					for (int optionMain = 0; optionMain < optionMainList.getLength(); optionMain++) {
						
						NodeList optionList = fieldElement.getElementsByTagName("option");
						
						virtueMartOptionArrayBean = new ArrayList<VirtueMart_OptionBean>();
						
						
						for (int option = 0; option < optionList.getLength(); option++) {
							optionBean = new VirtueMart_OptionBean();

							Node optionNode = optionList.item(option);
							Element optionElement = (Element) optionNode;

							optionBean.setName((ConstantData.getTagValue(optionElement, "name")));
							optionBean.setValue((ConstantData.getTagValue(optionElement, "value")));
							// country_id ties a state option to a country's value. setView copies
							// it into countryIds for filtering.
							optionBean.setCountry_id((ConstantData.getTagValue(optionElement, "country_id")));
							
							virtueMartOptionArrayBean.add(optionBean);
							virtueMartGroupFieldBean.setVirtueMartOptionBean(virtueMartOptionArrayBean);
							
							
						}
					}
					
					virtueMartGroupFieldArrayBean.add(virtueMartGroupFieldBean);
				}
				
				groupBean.setVirtueMartGroupFieldBean(virtueMartGroupFieldArrayBean);
			
				virtueMartGroupArrayBean.add(groupBean);
				// The cache is handed the same list after each group, so it ends up holding every
				// parsed group.
				VirtueMartConstantData.setShippingForm(virtueMartGroupArrayBean);
			
				
			}
		
		}
		
		
		// The view is built before the dialog is hidden, so the progress indicator covers the
		// layout work.
		setView();
		hideProgressDialog();
	}
	@Override
	public void codeError(int code) {
		// Only codes 0 and 2 close the progress dialog; for any other code it stays on screen.
		if (code == 0 || code == 2) {
			hideProgressDialog();
		}
	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		
		try {
			// A cached form is drawn straight away, once. Otherwise the URLs are set up first, because
			// fetchData formats SHIPPING_FORM, and the view is built when the response arrives.
			if (VirtueMartConstantData.getShippingForm() != null) {
				// Checking the child count keeps repeated resumes from appending a second copy of
				// the form.
				if (billingInfoLayout.getChildCount() == 0)
					setView();
    		} else {
    			VirtueMartStrUrl.setURL(context);
        		fetchData();
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void backgroundMultiPartActivityResponse(String response) {
		// Hidden before parsing, so the dialog goes away whatever the reply says.
		hideProgressDialog();
		Document doc = XmlParser.XMLfromString(response);
			if(doc.getLastChild().getFirstChild().getTextContent().equalsIgnoreCase("<![CDATA[1]]>")
				|| doc.getLastChild().getFirstChild().getTextContent().equalsIgnoreCase("1")
				|| doc.getLastChild().getFirstChild().getTextContent().equalsIgnoreCase("<![CDATA[2]]>")
				|| doc.getLastChild().getFirstChild().getTextContent().equalsIgnoreCase("2"))
		{			
			Toast.makeText(this, context.getString(R.string.vmShippingAddress), Toast.LENGTH_SHORT).show();
			    	finish();
			
		}
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Do nothing.
	}

	/**
	 * Reacts only to the spinner whose tag equals the country string. Every other select spinner
	 * is ignored here.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int which,
			long row) {
	
		String matchValue = null;
	
		if (parent.getTag().toString().equalsIgnoreCase(context.getString(R.string.country))) {
			
			// Finds the submitted value of the chosen country by matching its display name against
			// the options of the country field, the one named as the spinner's tag.
			for (int i = 0; i < virtueMartGroupArrayBean.size(); i++) {
				
				for (int j = 0; j < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size(); j++) {
					System.out.println("virtueMartGroupArrayBean :::::::::::"+virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size());
					if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype().equalsIgnoreCase("select")
							&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname().equals(parent.getTag())) {
						for (int a = 0; a < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
								.size(); a++) {
							// If several options share the chosen name, the last one's value wins.
							// If none match, matchValue stays null.
							if (parent.getItemAtPosition(which).toString().equals(
									virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
											.get(a).getName())) {
								matchValue = virtueMartGroupArrayBean
										.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean()
										.get(a).getValue();	
							}
						}						
					}
				}
			}
			
			
			// states belonging to the selected country
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// States are picked by matching country_id. For example, if countryIds is [A, B, A] and the
			// chosen country's value is A, the spinner gets stateName entries 0 and 2, and the
			// stored state among them is selected. If nothing matches, the state spinner is empty.
			int position = 0;
			for (int i = 0; i < countryIds.size(); i++) {
				if (countryIds.get(i).equals(matchValue)) {
					if (stateName.get(i).equals(stateValue))
						position = spinnerArrayAdapter.getCount();
					spinnerArrayAdapter.add(stateName.get(i));		
				}					
			}		
			// The state spinner is built after the country spinner, and a form may have none.
			if (stateSpinner != null) {
				stateSpinner.setAdapter(spinnerArrayAdapter);
				stateSpinner.setSelection(position);
			}
			
		}
		
	}

}
