/*
 * Builds and submits a billing-address form whose fields come from the server. fetchData requests
 * the form as XML. backgroundActivityComp parses it into group, field and option beans held in
 * static lists, and setView turns each field into a row with a label and an EditText, CheckBox or
 * Spinner. Choosing a country makes onItemSelected refill the state spinner from lists that
 * setView filled. Pressing check-out reads every input back through paired view lists and stops
 * with a toast if a required value is blank; otherwise postData sends caption and value pairs, and
 * the activity closes when the reply arrives.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as delegate for both request types. backgroundActivityComp receives the form and
 * backgroundMultiPartActivityResponse receives the save reply, while codeError and timeOut end
 * either wait by hiding the progress dialog. It also listens for spinner selections.
 */
public class UpdateBillingAddress extends BaseActivity implements RequestTaskDelegate,RequestTaskWithMultiTagDelegate,AdapterView.OnItemSelectedListener{

	Context context;
	
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static FeatureListingBean featureListingBean;
	static VirtueMart_GroupBean groupBean;
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static VirtueMart_OptionBean optionBean;
	Node productNode;
	NodeList productNodeList;
	/**
	 * The parsed form is held in static fields, so every instance shares it and each parse
	 * replaces it; setView, the check-out handler and onItemSelected all read
	 * virtueMartGroupArrayBean.
	 */
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	TextView textCompany, textBillingGroupName, textShippingGroupName;
	EditText editText;

	Document doc;
	private TabViewVm tabView;
	private TabHostProviderVm tabProvider;

	// Layout variables
	RelativeLayout billingInfoLayout;
	RelativeLayout shippingAddress;
	View footerView;

	Button nextButton;
	TextView heading;

	/**
	 * Rebuilt on each check-out. editArrayValues holds the values to post, textArrayValues the
	 * matching captions used as keys, and textArrayValidation each caption view's id as a string,
	 * all at the same index.
	 */
	ArrayList<String> editArrayValues;
	ArrayList<String> textArrayValidation;

	/**
	 * textArray and editArrayText grow together in form order, one caption view and one EditText
	 * per text or email field. The caption view is never added to the layout; it only carries the
	 * caption and the required flag in its id.
	 */
	ArrayList<TextView> textArray = new ArrayList<TextView>();
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();
	ArrayList<EditText> editArrayText = new ArrayList<EditText>();

	/**
	 * editArraySpinner and textArraySpinner are paired the same way per select field; the
	 * check-out handler matches the caption text here against field captions to find the spinner's
	 * options.
	 */
	ArrayList<TextView> textArraySpinner = new ArrayList<TextView>();

	boolean isError = false;
	ArrayList<String> textArrayValues = new ArrayList<String>();
	
	Button addShippingAddress;
	Button updateBillingAddress;
	Button vmPostBttn;
	String[] postParam;
	Button checkOut;	
	String editValues;

	TextView textCheckOutTax, textCheckOutTotal, textCheckOutSubtotal;


	int selectedPosition = 0;

	RadioGroup radioGroup;
	ArrayList<String> countryIds;
	ArrayList<String> stateName;
	/**
	 * Stored value of the state field, which onItemSelected uses to preselect the state with the
	 * same name.
	 */
	String stateValue = null;

	int leftMargin = 15;
	int topMargin = 1;
	int editTopMargin = 2;
	int spinnerTopMargin = 1;
	
	 Spinner spinner ;
	 Spinner sp = null;
	 Spinner spEdit = null;
	 /**
	  * Only one state spinner is kept: setView creates it and onItemSelected gives it its entries.
	  */
	 Spinner stateSpinner = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes before the
		// tab layout is rendered below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
				Utils.onActivityCreateSetTheme(this);
				tabProvider = new TabbarViewVm(this);
				// The form layout is rendered inside the tab bar, using the tab id registered
				// under the "Carrello" tag and the host of the last tag used.
				int tabId = TabBeanVm
						.getCurrentTabAllocationFromClassTag("Carrello");
				tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
				tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
				setContentView(tabView.render(tabId));

		 context = this;

		 heading = (TextView)findViewById(R.id.txtheading);
	 heading.setText(getString(R.string.vmBillingForm));
	
		vmPostBttn = (Button)findViewById(R.id.vmPostBttn);
		
		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);
		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);
		checkOut = (Button)findViewById(R.id.checkOut);
		checkOut.setVisibility(View.VISIBLE);
		checkOut.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
					try{
						// All three lists are recreated on each press, so a second attempt does
						// not append to the values of the previous one.
						isError=false;
						// Read data from Text Box
						editArrayValues=new ArrayList<String>();
						textArrayValidation=new ArrayList<String>();
						textArrayValues=new ArrayList<String>();
						int i=0;
						// Text fields are read first, so index i of all three lists refers to the
						// same EditText and its caption view; spinner entries follow after them.
						for(i=0; i<editArrayText.size(); i++){
							textArrayValues.add(textArray.get(i).getText().toString());
							textArrayValidation.add(String.valueOf(textArray.get(i).getId()));
							editArrayValues.add(editArrayText.get(i).getText().toString());
						}
						
						// Read data from Spinner: each adds the value of the option its selection
						// names in its own select field, the one whose caption it carries, or an
						// empty value when it has no selection or no such option.
						for(int s=0; s<editArraySpinner.size(); s++){
							// count holds the list size before this spinner, so the check below
							// can tell whether any option value was added for it.
							int count=editArrayValues.size();
							for (i=0;	i<virtueMartGroupArrayBean.size(); i++) {

								for (int j=0; j<virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size(); j++) {

									if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype().equalsIgnoreCase("select")
											&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean() != null
											&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldcaption().equals(textArraySpinner.get(s).getText().toString())
											&& editArraySpinner.get(s).getSelectedItem() != null){
										for (int a=0; a<virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().size(); a++) {
											if(editArraySpinner.get(s).getSelectedItem().toString() != null && editArraySpinner.get(s).getSelectedItem().toString() != ""  && editArraySpinner.get(s).getSelectedItem().toString().trim().length() >= 0)
											{
												
												if(editArraySpinner.get(s).getSelectedItem().toString().equalsIgnoreCase(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName())){
													editArrayValues.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getValue());
													break;
												}
											}
											else
											{				
												
												editArrayValues.add(virtueMartOptionArrayBean.get(a).getValue());
											}
										}
									}
									
								}

							}
							// Example: a spinner whose caption matches no select field with
							// options leaves the size at count. An empty string is then added, so
							// the value list stays aligned with the caption pushed just after.
							if(editArrayValues.size()==count)
								editArrayValues.add("");
							textArrayValues.add(textArraySpinner.get(s).getText().toString());
							textArrayValidation.add(String.valueOf(textArraySpinner.get(s).getId()));
						}

						
						// A caption view's id is 1 only for a required field, so only those
						// indices are checked. Example: ids "1","0" with values "", "x" set
						// isError at index 0, and the loop stops there.
						for(int k=0; k<textArrayValidation.size(); k++){
							if(textArrayValidation.get(k).equals("1")){
								if(editArrayValues.get(k).trim().length()<=0){
									isError=true;
									break;
								}
								else
								{
									isError=false;
								}
							}
						}
						// Nothing is sent while a required value is blank; the user sees the toast
						// and can edit the form and press again.
						if(isError){
							Toast.makeText(
									UpdateBillingAddress.this, UpdateBillingAddress.this.context
									.getText(R.string.vmErrorUpdate), Toast.LENGTH_SHORT)
									.show();
						}
						else
						{
							postData();

						}

					}
					catch(Exception e){
						// An exception while reading or checking the inputs is only printed, and
						// the press has no other effect.
						e.printStackTrace();
						}
			}
		});
		
		vmPostBttn.setVisibility(View.VISIBLE);
		// This button closes the activity without saving anything.
		vmPostBttn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading starts at once; the form rows appear only after the reply reaches
		// backgroundActivityComp.
		fetchData();

	}


	/**
	 * Shows the progress dialog and sends the parameters from getPostParam on a
	 * RequestTaskWithMultiTag. The dialog is hidden in backgroundMultiPartActivityResponse,
	 * codeError or timeOut.
	 */
	public void postData() {
		showProgressDialog();
		RequestTaskWithMultiTag requestTaskTag = new RequestTaskWithMultiTag();
		requestTaskTag.delegate = this;
		requestTaskTag.execute(getPostParam());

	}

	/**
	 * Builds the request as one flat array: the URL with the session id, then "infoid" and its
	 * value, then a caption and value pair for each collected input. Example: 4 values give 2*4+3
	 * = 11 slots, with pairs at 3-4, 5-6, 7-8 and 9-10.
	 */
	public String[] getPostParam() {
		postParam = new String[(2*editArrayValues.size()) + 3];

		
		String url = String.format(VirtueMartStrUrl.SAVE_UPDATE_BILLING_FORM,ConstantData.session_id);

		postParam[0] =url;
		postParam[1] = "infoid";
		postParam[2] = VirtueMartConstantData.getCheckOutStep1Bean().getInfoid();
		int j = 3;

		// j moves on only when a pair is written, so a null value is skipped and its unused slots
		// stay at the end of the array.
		for (int i = 0; i < editArrayValues.size(); i++) {
			if(editArrayValues.get(i) != null){
				postParam[j] = textArrayValues.get(i);
				postParam[j+1] = editArrayValues.get(i);
				j=j+2;
			}
			else
			{
				System.out.println("@@@@ BLANK");
			}

		}

		return postParam;
	}

	/**
	 * Requests the form for the current check-out info id and session; the reply comes back
	 * through backgroundActivityComp.
	 */
	public void fetchData() {
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.UPDATE_BILLING_FORM,
				VirtueMartConstantData.getCheckOutStep1Bean()
				.getInfoid(), ConstantData.session_id);

		String data[] = { url };

		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(data[0]);
	}

	/**
	 * Draws the form from virtueMartGroupArrayBean in one vertical LinearLayout that replaces
	 * whatever billingInfoLayout held. A group with fields gets a header strip, then each field
	 * gets a row with the label on the left and the input on the right, both with weight 1.
	 */
	public void setView() {

		billingInfoLayout.setVisibility(View.VISIBLE);
		billingInfoLayout.removeAllViews();
		// Recreated on each draw because the state field below adds its entries to them.
		countryIds = new ArrayList<String>();
		stateName = new ArrayList<String>();
		int totalgroup = 0;
		// If nothing has been parsed, the size call throws, totalgroup stays 0, and an empty
		// layout is shown.
		try {
			totalgroup = virtueMartGroupArrayBean.size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		LinearLayout myLayout = new LinearLayout(this);
	    
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    myLayout.setLayoutParams(layoutParams);
	    myLayout.setOrientation(LinearLayout.VERTICAL);
		
		for (int i = 0; i < totalgroup; i++) {

			int totalFields = virtueMartGroupArrayBean.get(i)
					.getVirtueMartGroupFieldBean().size();

			topMargin = topMargin+30;
			editTopMargin = editTopMargin+30;
			
			TextView tv1 = new TextView(UpdateBillingAddress.this);
			
			
			
			if (totalFields > 0) {
				
				LinearLayout ll = new LinearLayout(this);
				LinearLayout.LayoutParams layoutParamsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    ll.setLayoutParams(layoutParamsll);
			    ll.setPadding(0, 0, 0, 3);
			    tv1.setText(virtueMartGroupArrayBean.get(i)
						.getGroup_name());
				tv1.setTextSize(18);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setTextColor(getResources().getColor(R.color.white));
				tv1.setTypeface(null, Typeface.NORMAL);
				tv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vm_botom_strip));
				tv1.setLayoutParams(layoutParamsll);
				ll.addView(tv1);
				myLayout.addView(ll);
				
			}


			for (int j = 0; j < totalFields; j++) {
				
				// Text and email fields go to the else branch with an EditText. Checkbox and
				// select fields are handled here, and any other type adds no row.
				if (!virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("text") && !virtueMartGroupArrayBean.get(i)
						.getVirtueMartGroupFieldBean().get(j).getFieldtype()
						.equalsIgnoreCase("emailaddress")) {

					
					
					// The checkbox shows the field name but is not added to any list read at
					// check-out, so its state is not posted.
					if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldtype()
							.equalsIgnoreCase("checkbox")) {
						
						LinearLayout ll = new LinearLayout(this);
						LinearLayout.LayoutParams layoutParamsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.setLayoutParams(layoutParamsll);
						ll.setPadding(3, 3, 3, 3);
						CheckBox chck = new CheckBox(UpdateBillingAddress.this);
						
						chck.setText(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j).getFieldname());
						chck.setTextColor(Color.BLACK);
						ll.addView(chck);
						topMargin = topMargin+57;
						editTopMargin = editTopMargin+56;
						myLayout.addView(ll);
						
					}

					else if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldtype()
							.equalsIgnoreCase("select")) {
						
						// spinnerArrayAdapter collects the option names that are shown;
						// valuesAdapter collects field values and is not attached to any spinner.
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item); 
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
						ArrayAdapter<String> valuesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						
						TextView tv = null;
						TextView name1 = null;
						LinearLayout ll = new LinearLayout(this);
						LinearLayout.LayoutParams layoutParamsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.setLayoutParams(layoutParamsll);
						ll.setPadding(3, 3, 3, 3);
						// position becomes the index of the option whose name equals the field's
						// stored value, and stays 0 when no option matches.
						int position=0;
						String value=null;
						
						String textLabel = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname();
						String textCaption = virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldcaption();
						
						
						
						// A select field whose name contains the state string gets stateSpinner with no
						// adapter here. Its entries are filled in onItemSelected once a country is
						// selected, and Android calls that listener when the country spinner is
						// first laid out.
						if(textLabel.contains(context.getString(R.string.state))){
							
							stateSpinner = new Spinner(this);
							LinearLayout.LayoutParams spinnerparams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							stateSpinner.setLayoutParams(spinnerparams1);
							// The state spinner's id is the field's index within its group.
							stateSpinner.setId(j);
							stateSpinner.setTag(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname());
							
							for (int a = 0; a < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().size(); a++) {
								String state = null;
								if (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName().trim().toString().contains("&amp;"))
									   
						    		{
									// The option names arrive with "&amp;" still encoded, so it is
									// turned back into "&" before display. onItemSelected shows
									// these names directly.
									state=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName().trim().toString().replace("&amp;", "&");
									stateName.add(state);
								
						    		}
									else
									{
										stateName.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName());
									
									}
								System.out.println("@@STATENAME"+state); 
								// The country id is stored at the same index as the state name
								// just added, which keeps countryIds and stateName parallel.
								countryIds.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getCountry_id());
								
								// stateValue keeps the stored state for onItemSelected, which
								// selects the state whose name equals it.
								if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue() != "")
								{
									  stateValue=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
								}
								String originalValue=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName();
								
						    	if(originalValue.equals(value)) { 
						    		position = a;
			
						    	}else{
						    			
						    			stateSpinner.setSelection(0,true);
										
									 } 
						    	}
							
							
							stateSpinner.setSelection(position);
							
							// When required is "1", the label gets an asterisk and the caption
							// view gets id 1; otherwise the id is 0. The check-out handler reads
							// this id back.
							if (	virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldrequired() != "") {
								tv = new TextView(this);
								
								LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams (
										0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
								tv.setLayoutParams(textParams);
								tv.setTextSize(16);
								tv.setTextColor(getResources()
										.getColor(R.color.black));
								tv.setTypeface(null, Typeface.BOLD);
								name1 = new TextView(this);
								name1.setTextSize(14);

								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j).getFieldrequired()
										.equals("1")) {

									tv.setText(textLabel+"*");
									name1.setId(1);
								} else {

									tv.setText(textLabel);
									name1.setId(0);
								}

							}
							name1.setText(textCaption);
							// This adapter is never attached to stateSpinner; its entries come
							// only from onItemSelected.
							spinnerArrayAdapter.add(context.getString(R.string.none)); 
							textArraySpinner.add(name1);
							editArraySpinner.add(stateSpinner);
							ll.addView(tv);
							ll.addView(stateSpinner);
						}
						else if(virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean() != null)
						{
							// Each pass rebuilds the label, caption view and spinners but adds to
							// the same spinnerArrayAdapter. The spinner built on the last pass
							// therefore lists every option name, and it is the one recorded and
							// shown.
							for (int a = 0; a < virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getVirtueMartOptionBean().size(); a++) {
							
							
							tv = new TextView(this);
							LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams (
									0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
							tv.setLayoutParams(textParams);
							tv.setTextSize(16);
							tv.setTextColor(getResources().getColor(
									R.color.black));
							tv.setTypeface(null, Typeface.BOLD);
							name1 = new TextView(this);
							name1.setTextSize(14);

							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldrequired() != "") {
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldrequired().equals("1")) {
									
									tv.setText(textLabel+"*");
									name1.setId(1);
								} else {

									tv.setText(textLabel);
									name1.setId(0);
								}

							}

							name1.setText(textCaption);
							
							sp = new Spinner(this);
							LinearLayout.LayoutParams spinnerparams = new LinearLayout.LayoutParams(
									0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							sp.setLayoutParams(spinnerparams);
							// The tag is the field name; through this listener, onItemSelected
							// reacts when the spinner tagged with the country string changes.
							sp.setOnItemSelectedListener(this); 
							sp.setTag(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname());
							spEdit = new Spinner(this);
							spEdit.setLayoutParams(spinnerparams);
							
								
							String optionName=virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getVirtueMartOptionBean().get(a).getName();
							
							
							
							if(optionName.trim().toString().contains("&amp;")){
									
									 optionName.trim().toString().replace("&amp;", "&");
									
								}
							spinnerArrayAdapter.add(optionName);
							valuesAdapter.add(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue());
							
							sp.setAdapter(spinnerArrayAdapter);
							
							 
							// Example: with options A, B, C and stored value "B", position ends at
							// 1, so the spinner opens on B.
							if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue() != "")
							{
									value=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldvalue();
								    String originalValue=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName();
							    	if(originalValue.equals(value)) { 
							    		position = a;
				
							    	}else{ 
							    	  sp.setSelection(0,true);
										 } 
							    	}
								
							}
							
							// Applied after the loop, so the spinner that is kept starts on the
							// stored option.
							sp.setSelection(position);
							textArraySpinner.add(name1);
							editArraySpinner.add(sp);
							ll.addView(tv);
							ll.addView(sp);
							
							
						}
						else
						{
							// A select field without options still gets a spinner, holding only
							// "-", so it takes a place in the paired lists. At check-out no option
							// matches it, and an empty value is sent.
							TextView tv2;
							
							tv2 = new TextView(this);
							LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
									0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							tv2.setLayoutParams(textParams);
							tv2.setTextSize(16);
							tv2.setTextColor(getResources().getColor(
									R.color.black));
							tv2.setTypeface(null, Typeface.BOLD);
							name1 = new TextView(this);
							name1.setTextSize(14);

							if (virtueMartGroupArrayBean.get(i)
									.getVirtueMartGroupFieldBean().get(j)
									.getFieldrequired() != "") {
								if (virtueMartGroupArrayBean.get(i)
										.getVirtueMartGroupFieldBean().get(j)
										.getFieldrequired().equals("1")) {

									tv2.setText(textLabel+"*");
									name1.setId(1);
								} else {

									tv2.setText(textLabel);
									name1.setId(0);
								}

							}

							name1.setText(textCaption);
							
							sp = new Spinner(this);
							LinearLayout.LayoutParams spinnerparams = new LinearLayout.LayoutParams(
									0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							sp.setLayoutParams(spinnerparams);
							sp.setOnItemSelectedListener(this); 
							
							spEdit = new Spinner(this);
							spEdit.setLayoutParams(spinnerparams);
							
							spinnerArrayAdapter.add("-");
							sp.setTag("-");
							sp.setAdapter(spinnerArrayAdapter);
						
							textArraySpinner.add(name1);
							editArraySpinner.add(sp);
							
							ll.addView(tv2);
							ll.addView(sp);
						}
						
						topMargin = topMargin+57;
						editTopMargin = editTopMargin+60;
						myLayout.addView(ll);
					}
					
				}

				else {
					
					// Text and email fields get an EditText filled with the trimmed stored value.
					// Their off-screen caption view is recorded in textArray at the same index.
					LinearLayout ll = new LinearLayout(this);
					LinearLayout.LayoutParams layoutParamsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    ll.setLayoutParams(layoutParamsll);
				    ll.setPadding(1, 1, 1, 3);
				    TextView tv = new TextView(this);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams (
							0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
					tv.setLayoutParams(textParams);
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTypeface(null, Typeface.BOLD);

					TextView name = new TextView(this);
					name.setTextSize(16);

					String textLabel = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldname();
					String textCaption = virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldcaption();

					// The caption text and the required id are set only inside this check.
					if (virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldrequired() != "") {

						if (virtueMartGroupArrayBean.get(i)
								.getVirtueMartGroupFieldBean().get(j).getFieldrequired().equals("1")) {

							tv.setText(textLabel+"*");
							name.setId(1);
						} else {

							tv.setText(textLabel);
							name.setId(0);
						}


						name.setText(textCaption);
					}
					textArray.add(name);
					editText = new EditText(this);
					LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams (
							0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

					editText.setLayoutParams(editParams);
					editText.setText(virtueMartGroupArrayBean.get(i)
							.getVirtueMartGroupFieldBean().get(j).getFieldvalue()
							.trim());
					editArrayText.add(editText);
					editValues = editText.getText().toString().toString();
					ll.addView(tv);
					ll.addView(editText);
					topMargin = topMargin+57;
					editTopMargin = editTopMargin+56;
					myLayout.addView(ll);
					
				}

			}

			topMargin = topMargin+53;
			editTopMargin = editTopMargin+54;

		}
		
		// The form is attached in one step, after every row has been built.
		billingInfoLayout.addView(myLayout);
	}

	
	/**
	 * Parses the form reply. Each group element becomes a group bean named by group_name, and each
	 * field becomes a field bean with its caption from title plus id, required, name, type and
	 * value. Each option element becomes a bean with name, value and country_id. The result fills
	 * the static lists and is also stored in VirtueMartConstantData before setView draws it.
	 */
	@Override
	public void backgroundActivityComp(String response) {
		featureListingArrayBean = new ArrayList<FeatureListingBean>();


		doc = XmlParser.XMLfromString(response);

		NodeList fieldMainList = doc.getElementsByTagName("fields");
		for (int f = 0; f < fieldMainList.getLength(); f++) {
			Node fieldMainNode = fieldMainList.item(f);
			Element fieldMainElement = (Element)fieldMainNode;
			NodeList groupList = fieldMainElement.getElementsByTagName("group");
			// The group list is recreated for each fields element, so when there are several, only
			// the groups of the last one remain.
			virtueMartGroupArrayBean = new ArrayList<VirtueMart_GroupBean>();

			for(int i=0;i<groupList.getLength();i++){
				Node groupNode = groupList.item(i);
				Element groupElement = (Element) groupNode;
				groupBean = new VirtueMart_GroupBean();
				groupBean.setGroup_name(ConstantData.getTagValue(groupElement, "group_name"));
				
				NodeList fieldList = groupElement.getElementsByTagName("field");
				virtueMartGroupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();
				for(int j=0;j<fieldList.getLength();j++){
					virtueMartGroupFieldBean = new VirtueMart_GroupFieldBean();
					Node fieldNode = fieldList.item(j);
					Element fieldElement = (Element) fieldNode;
					virtueMartGroupFieldBean.setFieldcaption(ConstantData.getTagValue(fieldElement, "title"));
					virtueMartGroupFieldBean.setFieldid(ConstantData.getTagValue(fieldElement, "id"));
					virtueMartGroupFieldBean.setFieldrequired(ConstantData.getTagValue(fieldElement, "required"));
					virtueMartGroupFieldBean.setFieldname(ConstantData.getTagValue(fieldElement, "name"));
					virtueMartGroupFieldBean.setFieldtype(ConstantData.getTagValue(fieldElement, "type"));
					virtueMartGroupFieldBean.setFieldvalue(ConstantData.getTagValue(fieldElement, "value"));
					
					
					NodeList optionMainList = fieldElement.getElementsByTagName("options");
					// Options are read only when the field has an options element.
					// getElementsByTagName searches all descendants, so each pass collects every
					// option element inside the field.
					for(int k=0;k<optionMainList.getLength();k++){
	
					NodeList optionList = fieldElement.getElementsByTagName("option");
					virtueMartOptionArrayBean = new ArrayList<VirtueMart_OptionBean>();
					for(int o=0;o<optionList.getLength();o++){
						
						optionBean = new VirtueMart_OptionBean();
					Node optionNode = optionList.item(o);
					Element optionElement = (Element) optionNode;
					optionBean.setName(ConstantData.getTagValue(optionElement, "name"));
					optionBean.setValue(ConstantData.getTagValue(optionElement, "value"));
					optionBean.setCountry_id(ConstantData.getTagValue(optionElement, "country_id"));
					
				
					
					virtueMartOptionArrayBean.add(optionBean);
					// A field's option list is set only when at least one option exists; setView
					// and the check-out loop test that list for null.
					virtueMartGroupFieldBean.setVirtueMartOptionBean(virtueMartOptionArrayBean);
					}
					VirtueMartConstantData.setVirtueMartOptionBeans(virtueMartOptionArrayBean);
					}
					virtueMartGroupFieldArrayBean.add(virtueMartGroupFieldBean);
				}
				groupBean.setVirtueMartGroupFieldBean(virtueMartGroupFieldArrayBean);
				virtueMartGroupArrayBean.add(groupBean);
				VirtueMartConstantData.setVirtueMartGroupBean(virtueMartGroupArrayBean);
			}
		}
		// The form is drawn only after the whole reply has been parsed, and then the progress
		// dialog is hidden.
		setView();
		hideProgressDialog();
	}

	@Override
	public void codeError(int code) {
		// Errors and timeouts only hide the dialog; the form stays as it was, and nothing is
		// retried.
		hideProgressDialog();

	}

	@Override
	public void timeOut() {
		hideProgressDialog();

	}

	@Override
	public void backgroundMultiPartActivityResponse(String response) {
		
		// After the save reply arrives the activity closes; the reply text is not examined.
		hideProgressDialog();
		finish();
	}





	/**
	 * Runs for every spinner given this listener, but only the spinner tagged with the country
	 * string refills the state list. The chosen country's option value is found by name, and each
	 * state whose country id equals it is added in order. Example: country ids 10, 10, 20 with
	 * states X, Y, Z and value 10 give X, Y; if stateValue is Y, position 1 is selected.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long row) {
		String matchValue = null;
		try {
			
			// The tag is the field name set in setView, so this compares the field name with the
			// localized country string.
			if(parent.getTag().toString().equalsIgnoreCase(context.getString(R.string.country)))
			{ 
				
				for (int i = 0; i < virtueMartGroupArrayBean.size(); i++) {

					for (int j = 0; j < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().size(); j++) {
						
								// The country field is found again by name so that its option
								// names can be mapped to their values.
								if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldtype().equalsIgnoreCase("select")
										&& virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getFieldname().equals(parent.getTag())	)
						{
								
									if(virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean() != null)
									{
										for (int a = 0; a < virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().size(); a++) {
										
									
								// Names are compared exactly, so the entry shown must equal the
								// option's name as parsed.
								if(parent.getItemAtPosition(position).toString().equals (virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getName()) )
								{
									matchValue=virtueMartGroupArrayBean.get(i).getVirtueMartGroupFieldBean().get(j).getVirtueMartOptionBean().get(a).getValue();
									
									break;
								}
							
						}
						
					} 
				}
		}
		
		}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
		(this, android.R.layout.simple_spinner_item);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// k counts the states added so far and so gives the adapter position of the next one;
		// setPosition keeps the position whose name equals stateValue.
		int k=0;
		int setPosition=0;
		
		// Show only the states belonging to the selected country
		for (int j = 0; j < countryIds.size(); j++) {
					
					
				if(countryIds.get(j).equals(matchValue))
				{
					
					spinnerArrayAdapter.add(stateName.get(j));
					
					
					if(stateName.get(j).equals(stateValue))
					{
						setPosition=k;
					}
				
					k++;
					
				}
				
				
		}
		// A country without states leaves the state spinner empty.
		stateSpinner.setAdapter(spinnerArrayAdapter);
		// Position 0 is used both when the stored state comes first and when no state matches it.
		if(setPosition != 0)
		{
			stateSpinner.setSelection(setPosition,true);
		}
		else
		{
			stateSpinner.setSelection(0,true);
		}
		}
		 
	}
		catch(Exception e)
		{
			// Any exception is printed, and the selection has no further effect.
			e.printStackTrace();
		}
	}


	/**
	 * Clearing a selection needs no action.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
			
	}	
}
