/*
 * Shows the shipping-method step of a checkout, built on a tabbed list screen. onCreate wires the
 * footer and starts fetchData, which posts the ship_to_info_id from the intent. The XML reply
 * comes back in backgroundMultiPartActivityResponse, which fills the footer totals and then has
 * createDynamicViewRadio add one hand-managed radio row per shipper. A tapped row stores its index
 * in checkedID, and the next button sends that shipper's shipping_rate_id, with the reply's
 * ship_to_info_id, to CheckOutStep3Activity. Parsed products sit in static fields so the static
 * nested adapter can read them.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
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

public class ShipMethodActivity extends BaseListActivity implements RequestTaskWithMultiTagDelegate{

	// ============================================================================================================
	// Variable Declaration
	Context context;

	ArrayList<TextView>textArray=new ArrayList<TextView>();
	String[] items;
	String[] entries;
	RelativeLayout billingForm,billingInfoLayout,subTotal,shippingAddress;
	// ============================================================================================================
	// Widgets
	private TextView Heading;
	TextView textBillingGroupName,textShippingGroupName,textShippingFee,textCompany,textCheckOutSubtotal,textCheckOutTax,textCheckOutTotal,textCouponDiscount;
	Document doc;
	GridView gallery;
	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static VirtueMart_OptionBean optionBean;
	static VirtueMart_GroupBean groupBean;
	static RequestTask requestTask;
	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;
	/**
	 * Static so the static EfficientAdapter can read it; each response replaces it with a new
	 * list.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;
	CheckOutStep1Bean checkOutStep1Bean;
	ArrayList<AddressBean> addressArrayBean;
	AddressBean addressBean;
	/**
	 * Static and read by the next button listener, so it must hold a shipping method bean before
	 * that button is used with shippers on screen.
	 */
	static FeatureListingBean featureListingBean;
	/**
	 * Stays null until a reply with a shipping_methods element is parsed; after parsing it is the
	 * shipper list of the last such element.
	 */
	ArrayList<ShippingDetailBean> shippingDetailArrayBean;
	ShippingDetailBean shippingDetailBean;
	Node productNode;
	NodeList productNodeList;
	private EfficientAdapter adap;
	Button checkOut,addShippingAddress,nextButton,vmPostBttn,backBttn;
	RadioGroup radioGroup;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	Spinner spinner;
	String ship_to_info_id;
	static ShippingMethodBean shippingMethodBean;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * Index of the chosen shipper in shippingDetailArrayBean, since each radio button's id is its
	 * index; it starts at 0 to match the first button, which is pre-checked.
	 */
	int checkedID;

	// View for footer layout
	View footerView;
	ArrayList<String> editArrayValues=new ArrayList<String>();
	ArrayList<Spinner> editArraySpinner=new ArrayList<Spinner>();
	ArrayList<EditText> editArrayText=new ArrayList<EditText>();
	String editValues;
	EditText editText = null;
	// ========================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		// The tab view must get its content layout through setCurrentView before render builds the
		// view passed to setContentView, or the findViewById calls below find nothing.
		tabProvider = new TabbarViewVm(this);
		int currentTab = TabBeanVm
				.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm
				.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
		setContentView(tabView.render(currentTab));
		context=this;
		Heading = (TextView) findViewById(R.id.txtheading);
		Heading.setText(getString(R.string.vmShippingForm));
		Bundle extras = getIntent().getExtras();

		// With no extras, ship_to_info_id stays null and fetchData sends that null value.
		if ( extras != null ) {
			ship_to_info_id = extras.getString("ship_to_info_id");
		}
		checkOut=(Button)findViewById(R.id.checkOut);
		checkOut.setVisibility(View.GONE);

		gallery = (GridView) findViewById(R.id.gridview);
		adap = new EfficientAdapter(this);
		billingInfoLayout=(RelativeLayout)findViewById(R.id.layoutMainRegi);

		backBttn=(Button)findViewById(R.id.backBttn);
		backBttn.setVisibility(View.VISIBLE);
		// The back button is relabelled and only closes this screen, returning to the activity
		// below it on the stack.
		backBttn.setText(context.getString(R.string.bttnCheckOut));
		backBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		vmPostBttn=(Button)findViewById(R.id.vmPostBttn);
		vmPostBttn.setVisibility(View.GONE);

		// get the layout inflater
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);

		// Inflate footer.xml using the inflater into the layout (possible to pass null since ListView doesn't have one)
		footerView = inflater.inflate(R.layout.vm_checkout_footer, null, false );

		// Add the inflated footer view to the ListView.
		getListView().addFooterView( footerView );
		// Created here rather than in createDynamicViewRadio so the next button listener can
		// always query its child count, even before any reply arrives.
		radioGroup=new RadioGroup(this);
		
		
		subTotal=(RelativeLayout)footerView.findViewById(R.id.subTotal);
		subTotal.setVisibility(View.GONE);
		addShippingAddress=(Button)footerView.findViewById(R.id.addShippingAddress);
		addShippingAddress.setVisibility(View.GONE);
		shippingAddress=(RelativeLayout)footerView.findViewById(R.id.shippingAddress);

		nextButton=(Button)footerView.findViewById(R.id.nextButton);
		// All widgets below come from footerView, not the activity layout, because they live in
		// the list footer.
		nextButton.setVisibility(View.VISIBLE);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no shipper shown there is no shipping method to go on with.
				if (radioGroup.getChildCount() == 0)
					return;
				// Stored before starting step 3 so later steps can read the chosen index without
				// the intent.
				VirtueMartConstantData.shippingID=checkedID;
				Intent i=new Intent(context,CheckOutStep3Activity.class);
				i.putExtra("ship_to_info_id", featureListingBean.getShippingMethodBean().getShip_to_info_id());
				// checkedID indexes the list attached to the bean; with three shippers the ids are
				// 0, 1 and 2, so tapping the second row sends entry 1's shipping_rate_id.
				i.putExtra("shipping_rate_id", featureListingBean.getShippingMethodBean().getShippingDetailBean().get(checkedID).getShipping_rate_id());
				startActivity(i);

			}
		});

		// set the footer views
		textCompany = (TextView) footerView.findViewById(R.id.textCompany);
		textCheckOutTax= (TextView) footerView.findViewById(R.id.textCheckOutTax);
		textCheckOutTotal= (TextView) footerView.findViewById(R.id.textCheckOutTotal);
		textCheckOutSubtotal= (TextView) footerView.findViewById(R.id.textCheckOutSubtotal);
		textBillingGroupName= (TextView) footerView.findViewById(R.id.textBillingGroupName);
		textShippingGroupName= (TextView) footerView.findViewById(R.id.textShippingGroupName);
		textCouponDiscount= (TextView) footerView.findViewById(R.id.textCouponDiscount);
		textShippingGroupName.setVisibility(View.VISIBLE);
		textShippingGroupName.setText(context.getString(R.string.vmLblShippingMethod));
		textShippingFee= (TextView) footerView.findViewById(R.id.textShippingFee);
		// Runs before fetchData, which reads SHIP_METHODS from the same class.
		VirtueMartStrUrl.setURL(context);
		fetchData();

	}

	/**
	 * Shows the progress dialog and starts the request; the dialog is closed by
	 * backgroundMultiPartActivityResponse on success, or by codeError or timeOut.
	 */
	public void fetchData() {

		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.SHIP_METHODS);
		RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();
		// The cast works because context is this activity, which implements the delegate, so all
		// three callbacks land in this class.
		requestTask.delegate = (RequestTaskWithMultiTagDelegate) context;
		// The request carries the key ship_to_info_id with the value taken from the intent.
		requestTask.execute(url, "ship_to_info_id", ship_to_info_id);
		
	}

	@Override
	public void codeError(int code) {
		// Only codes 0 and 2 close the progress dialog; any other code leaves it showing.
		switch (code) {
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

	@Override
	public void timeOut() {
		hideProgressDialog();
	}
	
	protected void onResume() {
		super.onResume();


	};

	/**
	 * The response needs at least one total_amount element. featureListingBean is the last product
	 * parsed, or a new bean when there is none, and get(0) is read below without checks.
	 */
	@Override
	public void backgroundMultiPartActivityResponse(String response) {

		System.out.println("Response ::" + response);
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		doc = XmlParser.XMLfromString(response);

		productNodeList = doc.getElementsByTagName("product");
		featureListingBean=new FeatureListingBean();
		for (int i = 0; i < productNodeList.getLength(); i++) {
			// Each product gets its own bean, so the adapter list holds distinct entries in
			// document order.
			featureListingBean=new FeatureListingBean();
			productNode = productNodeList.item(i);
			Element productElement = (Element) productNode;
			featureListingBean.setProduct_id(ConstantData.getTagValue(productElement, "product_id"));
			featureListingBean.setProduct_name(ConstantData.getTagValue(productElement, "product_name"));
			featureListingBean.setProduct_full_image(ConstantData.getTagValue(productElement, "product_full_image"));
			featureListingBean.setProduct_desc(ConstantData.getTagValue(productElement, "product_description"));
			featureListingBean.setProduct_thumb_image(ConstantData.getTagValue(productElement, "product_thumb_image"));
			featureListingBean.setSubtotal(ConstantData.getTagValue(productElement, "subtotal"));
			featureListingArrayBean.add(featureListingBean);
		}

		// getElementsByTagName on the document matches total_amount elements at any depth, not
		// only under a product.
		NodeList totalAmountList=doc.getElementsByTagName("total_amount");
		totalAmountArrayBean=new ArrayList<Total_AmountBean>();
		for(int i=0;i<totalAmountList.getLength();i++){
			totalAmountBean=new Total_AmountBean();
			Node totalAmountNode=totalAmountList.item(i);
			Element totalElement = (Element) totalAmountNode;
			totalAmountBean.setShipping_fee(ConstantData.getTagValue(totalElement, "shipping_fee"));
			totalAmountBean.setC_display(ConstantData.getTagValue(totalElement, "c_display"));
			totalAmountBean.setShipping_fee_float(ConstantData.getTagValue(totalElement, "shipping_fee_float"));
			totalAmountBean.setSubtotal_price(ConstantData.getTagValue(totalElement, "subtotal_price"));
			totalAmountBean.setTotal_price(ConstantData.getTagValue(totalElement, "total_price"));
			totalAmountBean.setTotal_tax(ConstantData.getTagValue(totalElement, "total_tax"));
			totalAmountBean.setCoupon_discount(ConstantData.getTagValue(totalElement, "coupon_discount"));
			totalAmountBean.setTotal_tax_float(ConstantData.getTagValue(totalElement, "total_tax_float"));
			totalAmountArrayBean.add(totalAmountBean);
			// The totals list is attached only to the last product bean (or the new one), and every
			// later read uses that bean.
			featureListingBean.setTotalAmountBean(totalAmountArrayBean);
		}

		// Replace the HTML euro entity with the euro sign
		if (featureListingBean.getTotalAmountBean().get(0).getTotal_price().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0).getSubtotal_price().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0).getTotal_tax().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0).getCoupon_discount().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0).getShipping_fee().contains("&euro;")) {
			textCheckOutTotal.setText(featureListingBean.getTotalAmountBean().get(0).getTotal_price().trim()
					.replace("&euro;", "\u20ac"));
			textCheckOutSubtotal.setText(featureListingBean.getTotalAmountBean().get(0).getSubtotal_price().trim()
					.replace("&euro;", "\u20ac"));
			textCheckOutTax.setText(featureListingBean.getTotalAmountBean().get(0).getTotal_tax().trim()
					.replace("&euro;", "\u20ac"));
			textCouponDiscount.setText(featureListingBean.getTotalAmountBean().get(0).getCoupon_discount().trim()
					.replace("&euro;", "\u20ac"));
			textShippingFee.setText(featureListingBean.getTotalAmountBean().get(0).getShipping_fee().trim()
					.replace("&euro;", "\u20ac"));
		} else {
			textCheckOutTotal.setText(featureListingBean.getTotalAmountBean().get(0).getTotal_price());
			textCheckOutSubtotal.setText(featureListingBean.getTotalAmountBean().get(0).getSubtotal_price());
			textCheckOutTax.setText(featureListingBean.getTotalAmountBean().get(0).getTotal_tax());
			textCouponDiscount.setText(featureListingBean.getTotalAmountBean().get(0).getCoupon_discount());
			textShippingFee.setText(featureListingBean.getTotalAmountBean().get(0).getShipping_fee().trim());
		}

		NodeList shipping_methodsMainList=doc.getElementsByTagName("shipping_methods");
		// looping through main node 
		for(int i=0;i<shipping_methodsMainList.getLength();i++){
			Node shippingMethodMainNode=shipping_methodsMainList.item(i);
			Element shippingMainElement = (Element) shippingMethodMainNode;
			// Each shipping_methods element starts a fresh bean and list, so only the last
			// element's list survives in shippingDetailArrayBean for the radio rows.
			shippingMethodBean=new ShippingMethodBean();
			shippingMethodBean.setShip_to_info_id(ConstantData.getTagValue(shippingMainElement, "ship_to_info_id"));
			// Searching from shippingMainElement keeps the match inside this shipping_methods
			// element.
			NodeList shippingMethodList=shippingMainElement.getElementsByTagName("shipping_method");
			shippingDetailArrayBean=new ArrayList<ShippingDetailBean>();
			for(int j=0;j<shippingMethodList.getLength();j++){
				Node shippingMethodNode=shippingMethodList.item(j);
				Element shippingElement = (Element) shippingMethodNode;
				shippingDetailBean=new ShippingDetailBean();
				shippingDetailBean.setShipper(ConstantData.getTagValue(shippingElement, "shipper"));
				shippingDetailBean.setShipping_rate_id(ConstantData.getTagValue(shippingElement, "shipping_rate_id"));
				shippingDetailArrayBean.add(shippingDetailBean);
				// Both setters run on every inner pass with the same objects, so the result equals
				// one call; an element with no shipping_method children never attaches its bean to
				// featureListingBean.
				shippingMethodBean.setShippingDetailBean(shippingDetailArrayBean);
				featureListingBean.setShippingMethodBean(shippingMethodBean);
			}

		}

		// Must run after the parsing above, because it reads shippingDetailArrayBean.
		createDynamicViewRadio();

		// The footer was added in onCreate before this call; older Android versions reject
		// addFooterView after an adapter is set.
		setListAdapter(adap);		
		hideProgressDialog();
	}

	/**
	 * Builds one horizontal row per shipper, each a radio button followed by the shipper name,
	 * inside radioGroup, and appends them to the footer's shippingAddress layout.
	 */
	public void createDynamicViewRadio(){

		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.VERTICAL);

		try {

			// If shippingDetailArrayBean is still null, size() throws, the catch below swallows
			// it, and radioGroup is added empty, which the next button's child-count check covers.
			for(int i = 0; i < shippingDetailArrayBean.size(); i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				ll.setPadding(5, 5, 5, 5);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				RadioButton rd = new RadioButton(this);
				rd.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The id equals the list index, which the click listener copies into checkedID and
				// the next button uses with get().
				rd.setId(i);
				rd.setChecked(false);
				rd.setPadding(10, 0, 0, 0);
				rd.setTag(shippingDetailArrayBean.get(i).getShipper());
				TextView addressText=new TextView(this);
				// Zero width with weight 1 lets the name take all width left after the button.
				addressText.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f));
				addressText.setPadding(3, 0, 0, 10);
				addressText.setTextColor(getResources().getColor(R.color.black));
				addressText.setText(shippingDetailArrayBean.get(i).getShipper());
				rd.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_deselect_radio_button));
				// Pre-checking the first row matches checkedID's starting value of 0, so pressing
				// next without a tap picks the first shipper.
				if(i==0){
					rd.setChecked(true);
					rd.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_select_radio_button));
				}
				// RadioGroup only keeps its direct RadioButton children exclusive, and these
				// buttons sit inside row layouts, so this listener does the exclusion and the
				// drawable swap itself.
				rd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int rdId = v.getId();
						for(int i = 0; i < radioGroup.getChildCount(); i++){
							LinearLayout ll = (LinearLayout) radioGroup.getChildAt(i);
							 // Child 0 of each row is the button, because the button is added to
							 // the row before the text.
							 RadioButton bttn = (RadioButton) ll.getChildAt(0);


							// Only the tapped button gets the selected drawable and checked state;
							// every other row is reset, so exactly one stays selected.
							if(bttn.getId() == rdId){
								checkedID= bttn.getId();
								bttn.setChecked(true);
								bttn.setButtonDrawable(context.getResources().getDrawable(R.drawable.vm_select_radio_button));
							}else{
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
		catch (Exception e) {

			e.printStackTrace();
		}
		myLayout.addView(radioGroup);
		// Each call adds another layout holding radioGroup to the footer; a second call would give
		// radioGroup a second parent.
		shippingAddress.addView(myLayout);

	}

	// ========================================================================================================
	// Inner class for dynamic list EfficientAdapter
	// ========================================================================================================
	public static class EfficientAdapter extends BaseAdapter {
		/**
		 * Inflates the rows; AQuery loads their thumbnails.
		 */
		private final LayoutInflater mInflater;
		public AQuery aQuery;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context=context;
			mInflater = LayoutInflater.from(context);
			aQuery = new AQuery(context);
		}

		@Override
		public int getCount() {
			// With a count of zero the list shows no rows; the footer holds the totals and the
			// shipper choices.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Caches the row's views in the row's tag so a recycled row skips the findViewById
		 * lookups.
		 */
		static class ViewHolder {
			ImageView productImage;
			TextView productTitle,textProductDescription,textProductSubTotal;

		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no row can be reused, so one is inflated and its holder
			// stored; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.vm_billing_adapter,null);

				holder = new ViewHolder();

				holder.productTitle = (TextView) convertView.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView.findViewById(R.id.ImgProductThumb);
				holder.textProductDescription= (TextView) convertView.findViewById(R.id.textProductDescription);
				holder.textProductSubTotal= (TextView) convertView.findViewById(R.id.textProductSubTotal);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, not only when inflating, so a recycled row opens the product at
			// its current position rather than an old one.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int productID=position;
					// The position goes through the shared VirtueMartConstantData field, not the
					// intent, for ProductListingActivity to read.
					VirtueMartConstantData.productID=productID;
					Intent i=new Intent(context, ProductListingActivity.class);
					context.startActivity(i);
					
				}
			});

			// Reads the static list filled by backgroundMultiPartActivityResponse; a position past
			// its end would throw.
			holder.productTitle.setText(featureListingArrayBean.get(position).getProduct_name());
			holder.textProductDescription.setText(featureListingArrayBean.get(position).getProduct_desc());
			holder.textProductSubTotal.setText(featureListingArrayBean.get(position).getSubtotal());
			holder.productImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());

			// AQuery caches the thumbnail in memory and on file, scales it to width 300, shows
			// default_thumb_red if loading fails and fades the image in.
			aQuery.id(holder.productImage).image(
					featureListingArrayBean.get(position).getProduct_thumb_image(),
					true, true, 300, R.drawable.default_thumb_red, null, AQuery.FADE_IN
					);

			return convertView;
		}
	}

}
