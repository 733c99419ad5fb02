/*
 * Runs the payment-method step of checkout: it takes ship_to_info_id and shipping_rate_id from the
 * launching intent, posts them to the checkout URL, and parses the XML reply into product beans,
 * order totals and payment methods. The reply handler fills the footer's total fields, builds one
 * radio row per payment method plus a hidden PayPal checkout button, and stores the parsed beans
 * in VirtueMartConstantData. The checked row's list index is kept in checkedID, and the next
 * button or the PayPal button forwards both ids with that method's payment_method_id. The footer
 * views must exist before fetchData runs, because the reply handler writes into them.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.ImageLoader;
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

/**
 * Several fields are static so that the static nested EfficientAdapter, which has no reference to
 * an activity instance, can read the parsed data.
 */
public class CheckOutStep3Activity extends BaseListActivity implements
		RequestTaskWithMultiTagDelegate {

	GridView gallery;

	static RequestTask requestTask;
	Document doc;
	private EfficientAdapter adap;
	NodeList productNodeList;
	Node productNode;
	Button backBttn, checkOut, vmPostBttn, nextButton, addShippingAddress;
	/**
	 * Products parsed from the latest reply; replaced with a new list on each reply and read by
	 * position in EfficientAdapter.getView.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;

	/**
	 * After a reply this bean carries the totals list and the PaymentBean, and both buttons read
	 * the chosen payment_method_id from it.
	 */
	static FeatureListingBean featureListingBean;
	ArrayList<CheckOutStep1Bean> checkOutStep1ArrayBean;

	CheckOutStep1Bean checkOutStep1Bean;
	ArrayList<AddressBean> addressArrayBean;

	static ArrayList<VirtueMart_OptionBean> virtueMartOptionArrayBean;

	static VirtueMart_OptionBean optionBean;
	static ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldArrayBean;

	static VirtueMart_GroupFieldBean virtueMartGroupFieldBean;
	static ArrayList<VirtueMart_GroupBean> virtueMartGroupArrayBean;

	static VirtueMart_GroupBean groupBean;
	static PaymentBean payPalBean;

	ArrayList<PaymentMethodBean> payPalMethodArrayBean;

	PaymentMethodBean payPalMethodBean;
	AddressBean addressBean;

	ArrayList<TextView> textArray = new ArrayList<TextView>();

	ArrayList<Total_AmountBean> totalAmountArrayBean;

	Total_AmountBean totalAmountBean;

	String[] e;

	String editValues;
	ArrayList<String> editArrayValues = new ArrayList<String>();
	RelativeLayout payPalButtonLayout, shippingAddress, subTotal;
	String[] s;

	private TextView Heading;
	Spinner spinner;
	ArrayList<Spinner> editArraySpinner = new ArrayList<Spinner>();

	Context context;
	EditText editText = null;

	ArrayList<EditText> editArrayText = new ArrayList<EditText>();

	RelativeLayout billingInfoLayout;

	private TabHostProviderVm tabProvider;

	private TabViewVm tabView;

	View footerView;
	RadioGroup radioGroup;
	/**
	 * Index of the checked payment row, which is both the radio button's id and its position in
	 * the payment method list; it starts at 0, matching the row that is preselected.
	 */
	int checkedID;
	/**
	 * Received from the previous step and sent unchanged in the request and in the extras of the
	 * next intent; they stay null when the intent has no extras.
	 */
	String ship_to_info_id, shipping_rate_id;

	TextView textCompany, textCheckOutTax, textCheckOutTotal,
			textCheckOutSubtotal, textBillingGroupName, textCouponDiscount,
			textShippingFee;
	TextView textShippingGroupName;

	CheckoutButton launchPayPalButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is called
		// a few lines below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);

		tabProvider = new TabbarViewVm(this);

		// The tab index looked up by the "Carrello" class tag is passed to render, so that tab is
		// drawn as current, with the billing layout as its body.
		int id = TabBeanVm.getCurrentTabAllocationFromClassTag("Carrello");

		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);

		this.setContentView(tabView.render(id));

		context = this;

		Heading = (TextView) findViewById(R.id.txtheading);

		Heading.setText(getString(R.string.vmBillingForm));

		Bundle b = getIntent().getExtras();
		if (b != null) {
			ship_to_info_id = b.getString("ship_to_info_id");
			shipping_rate_id = b.getString("shipping_rate_id");
		}
		// The checkout and post buttons belong to the shared layout and have no role on this step,
		// so they are hidden.
		checkOut = (Button) findViewById(R.id.checkOut);
		checkOut.setVisibility(View.GONE);

		gallery = (GridView) findViewById(R.id.gridview);
		adap = new EfficientAdapter(this);

		backBttn = (Button) findViewById(R.id.backBttn);

		backBttn.setVisibility(View.VISIBLE);
		// Labelled with the shipping form string; finish returns to the activity that started this
		// one.
		backBttn.setText(context.getString(R.string.vmShippingForm));
		backBttn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);

		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);
		vmPostBttn.setVisibility(View.GONE);

		LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = Inflater.inflate(R.layout.vm_checkout_footer, null, false);

		// The footer is added before setListAdapter is called in the reply handler, which older
		// ListView versions require, and it holds every total, the payment radios and both
		// buttons.
		getListView().addFooterView(footerView);

		// Created empty here; createDynamicViewRadio fills it after the reply, and the next
		// button's guard reads its child count.
		radioGroup = new RadioGroup(this);

		subTotal = (RelativeLayout) footerView.findViewById(R.id.subTotal);
		subTotal.setVisibility(View.GONE);

		addShippingAddress = (Button) footerView
				.findViewById(R.id.addShippingAddress);
		addShippingAddress.setVisibility(View.GONE);

		payPalButtonLayout = (RelativeLayout) footerView
				.findViewById(R.id.payPalButtonLayout);

		shippingAddress = (RelativeLayout) footerView
				.findViewById(R.id.shippingAddress);

		nextButton = (Button) footerView.findViewById(R.id.nextButton);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no payment method shown there is none to go on with.
				if (radioGroup.getChildCount() == 0)
					return;

				// Uses checkedID as an index into the stored method list, so with two methods,
				// clicking the second row sets checkedID to 1 and get(1)'s payment_method_id is
				// sent.
				Intent i = new Intent(context, CheckOutStep4Activity.class);
				i.putExtra("ship_to_info_id", ship_to_info_id);
				i.putExtra("shipping_rate_id", shipping_rate_id);
				i.putExtra("payment_method_id",
						featureListingBean.getPayPalBean().getPayPalMethodBean()
								.get(checkedID).getPayment_method_id());

				startActivity(i);

			}
		});

		textCompany = (TextView) footerView.findViewById(R.id.textCompany);

		textCheckOutTax = (TextView) footerView
				.findViewById(R.id.textCheckOutTax);

		textCheckOutTotal = (TextView) footerView
				.findViewById(R.id.textCheckOutTotal);

		textCheckOutSubtotal = (TextView) footerView
				.findViewById(R.id.textCheckOutSubtotal);

		textBillingGroupName = (TextView) footerView
				.findViewById(R.id.textBillingGroupName);

		textCouponDiscount = (TextView) footerView
				.findViewById(R.id.textCouponDiscount);

		textShippingGroupName = (TextView) footerView
				.findViewById(R.id.textShippingGroupName);
		// This header label is reused as the caption of the payment method radios.
		textShippingGroupName.setVisibility(View.VISIBLE);
		textShippingGroupName.setText(context
				.getString(R.string.vmLblPayment));

		textShippingFee = (TextView) footerView
				.findViewById(R.id.textShippingFee);

		// Called before fetchData, which builds its request from VirtueMartStrUrl.CHECKOUT_STEP3.
		VirtueMartStrUrl.setURL(context);

		fetchData();

	}

	/**
	 * Shows the progress dialog and starts the request; the dialog is hidden by the reply handler,
	 * by timeOut, or by codeError for some codes.
	 */
	public void fetchData() {

		showProgressDialog();

		String url = String.format(VirtueMartStrUrl.CHECKOUT_STEP3);

		System.out.println("URL *************" + url);

		RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();
		// This activity, as the task's delegate, receives the reply, an error code or a time-out
		// through the overridden methods below.
		requestTask.delegate = (RequestTaskWithMultiTagDelegate) context;

		// After the URL the arguments go in name and value pairs, here the two ids from the
		// previous step.
		requestTask.execute(url, "ship_to_info_id", ship_to_info_id,
				"shipping_rate_id", shipping_rate_id);

	}

	/**
	 * The dialog is hidden only for codes 0 and 2; for any other code it stays on screen.
	 */
	@Override
	public void codeError(int code) {
		if (code == 0 || code == 2)
			hideProgressDialog();

	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Builds product rows from the static featureListingArrayBean, using a view holder so recycled
	 * rows are reused.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		/**
		 * Cached in the row's tag so a recycled row skips the findViewById lookups.
		 */
		static class ViewHolder {

			public ImageView productImage;
			public TextView productTitle, textProductDescription,
					textProductSubTotal;

		}

		private final LayoutInflater mInflater;
		public ImageLoader imageLoader;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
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
		 * A new row is inflated only when convertView is null; otherwise the holder is taken from
		 * its tag, and in both cases the texts and image are reset for this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			EfficientAdapter.ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.vm_billing_adapter, null);

				holder = new EfficientAdapter.ViewHolder();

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

				holder = (EfficientAdapter.ViewHolder) convertView.getTag();

			}

			// A tapped row stores its position in VirtueMartConstantData.productID before
			// ProductListingActivity is opened.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int productID = position;
					VirtueMartConstantData.productID = productID;

					Intent i = new Intent(context,
							ProductListingActivity.class);
					context.startActivity(i);
				}
			});

			holder.productTitle.setText(featureListingArrayBean.get(position)
					.getProduct_name());
			holder.textProductDescription
					.setText(featureListingArrayBean.get(position)
							.getProduct_desc());

			holder.textProductSubTotal.setText(featureListingArrayBean.get(
					position).getSubtotal());

			holder.productImage.setTag(featureListingArrayBean.get(position)
					.getProduct_thumb_image());
			imageLoader.DisplayImage(featureListingArrayBean.get(position)
					.getProduct_thumb_image(), false, holder.productImage);

			return convertView;

		}
	}

	/**
	 * Runs the whole reply in order: products, totals, PayPal recipient, payment methods, storage
	 * in VirtueMartConstantData, the PayPal button, the radios, and finally the adapter and
	 * dialog.
	 */
	@Override
	public void backgroundMultiPartActivityResponse(String finalResult) {

		featureListingArrayBean = new ArrayList<FeatureListingBean>();

		doc = XmlParser.XMLfromString(finalResult);

		// getElementsByTagName searches the whole document, so product elements are collected at
		// any depth.
		productNodeList = doc.getElementsByTagName("product");

		// A reply without products still has its totals and payment data carried by a bean.
		featureListingBean = new FeatureListingBean();
		for (int i = 0; i < productNodeList.getLength(); i++) {

			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(i);

			Element productElement = (Element) productNode;

			// Note the mapping: product_description fills the description and product_price_float
			// fills the price.
			featureListingBean.setProduct_id(ConstantData.getTagValue(
					productElement, "product_id"));
			featureListingBean.setProduct_name(ConstantData.getTagValue(
					productElement, "product_name"));
			featureListingBean.setProduct_full_image(ConstantData.getTagValue(
					productElement, "product_full_image"));

			featureListingBean.setProduct_desc(ConstantData.getTagValue(
					productElement, "product_description"));
			featureListingBean.setProduct_thumb_image(ConstantData.getTagValue(
					productElement, "product_thumb_image"));
			featureListingBean.setPrice(ConstantData.getTagValue(
					productElement, "product_price_float"));

			featureListingBean.setQuantity(ConstantData.getTagValue(
					productElement, "quantity"));

			featureListingBean.setSubtotal(ConstantData.getTagValue(
					productElement, "subtotal"));

			featureListingArrayBean.add(featureListingBean);

		}

		// A new totals list is built; each total_amount element adds one bean, and the list is set
		// on featureListingBean again after every addition.
		NodeList totalAmountList = doc.getElementsByTagName("total_amount");

		totalAmountArrayBean = new ArrayList<Total_AmountBean>();

		for (int m = 0; m < totalAmountList.getLength(); m++) {

			totalAmountBean = new Total_AmountBean();
			Node totalAmountNode = totalAmountList.item(m);
			Element totalElement = (Element) totalAmountNode;

			totalAmountBean.setShipping_fee(ConstantData.getTagValue(
					totalElement, "shipping_fee"));
			totalAmountBean.setC_display(ConstantData.getTagValue(totalElement,
					"c_display"));
			totalAmountBean.setShipping_fee_float(ConstantData.getTagValue(
					totalElement, "shipping_fee_float"));
			totalAmountBean.setSubtotal_price(ConstantData.getTagValue(
					totalElement, "subtotal_price"));
			totalAmountBean.setSubtotal_price_float(ConstantData.getTagValue(
					totalElement, "subtotal_price_float"));
			totalAmountBean.setTotal_price(ConstantData.getTagValue(
					totalElement, "total_price"));
			totalAmountBean.setTotal_tax(ConstantData.getTagValue(totalElement,
					"total_tax"));
			totalAmountBean.setCoupon_discount(ConstantData.getTagValue(
					totalElement, "coupon_discount"));
			totalAmountBean.setTotal_tax_float(ConstantData.getTagValue(
					totalElement, "total_tax_float"));
			totalAmountBean.setTotal_price_float(ConstantData.getTagValue(
					totalElement, "total_price_float"));

			totalAmountArrayBean.add(totalAmountBean);
			// Totals are attached to featureListingBean, which at this point is the bean of the
			// last parsed product, or the new one when there is none. That same bean is read below
			// and stored in VirtueMartConstantData.
			featureListingBean.setTotalAmountBean(totalAmountArrayBean);

		}

		// Only the first total_amount block is shown. If any of the five fields contains the
		// entity, all five are trimmed and it is replaced with the euro sign, for example "12,50
		// &euro; " becomes "12,50 €". Otherwise the raw text is shown untrimmed.
		if (featureListingBean.getTotalAmountBean().get(0).getTotal_price()
				.contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getSubtotal_price().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getTotal_tax().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getCoupon_discount().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getShipping_fee().contains("&euro;")) {

			textCheckOutTotal.setText(featureListingBean
					.getTotalAmountBean().get(0).getTotal_price().trim()
					.replace("&euro;", "\u20ac"));

			textCheckOutSubtotal.setText(featureListingBean
					.getTotalAmountBean().get(0).getSubtotal_price().trim()
					.replace("&euro;", "\u20ac"));

			textCheckOutTax.setText(featureListingBean.getTotalAmountBean()
					.get(0).getTotal_tax().trim().replace("&euro;", "\u20ac"));

			textCouponDiscount.setText(featureListingBean
					.getTotalAmountBean().get(0).getCoupon_discount().trim()
					.replace("&euro;", "\u20ac"));

			textShippingFee.setText(featureListingBean.getTotalAmountBean()
					.get(0).getShipping_fee().trim()
					.replace("&euro;", "\u20ac"));

		} else {

			textCheckOutTotal
					.setText(featureListingBean.getTotalAmountBean().get(0)
							.getTotal_price());

			textCheckOutSubtotal.setText(featureListingBean
					.getTotalAmountBean().get(0).getSubtotal_price());

			textCheckOutTax.setText(featureListingBean.getTotalAmountBean()
					.get(0).getTotal_tax());

			textCouponDiscount.setText(featureListingBean
					.getTotalAmountBean().get(0).getCoupon_discount());

			textShippingFee.setText(featureListingBean.getTotalAmountBean()
					.get(0).getShipping_fee());
		}

		// Each paypal_new_api element replaces payPalBean, so only the recipient of the last one
		// is kept.
		NodeList paypalApiList = doc.getElementsByTagName("paypal_new_api");
		// Without a paypal_new_api element the payment methods are kept on a bean with no recipient.
		payPalBean = new PaymentBean();

		for (int pp = 0; pp < paypalApiList.getLength(); pp++) {

			Node payPalNode = paypalApiList.item(pp);

			Element payPalElement = (Element) payPalNode;

			payPalBean = new PaymentBean();

			payPalBean.setRecipient(ConstantData.getTagValue(payPalElement,
					"recipient"));

		}

		NodeList paymentMethodMainList = doc
				.getElementsByTagName("payment_methods");

		// Each payment_methods element starts a new list, so when there are several, the method
		// list and PaymentBean of the last one remain in payPalMethodArrayBean and on
		// featureListingBean.
		for (int i = 0; i < paymentMethodMainList.getLength(); i++) {

			Node paymentMethodMainNode = paymentMethodMainList.item(i);

			Element payMentMainElement = (Element) paymentMethodMainNode;

			NodeList paymentMethodList = payMentMainElement
					.getElementsByTagName("payment_method");

			payPalMethodArrayBean = new ArrayList<PaymentMethodBean>();

			for (int j = 0; j < paymentMethodList.getLength(); j++) {

				Node paymentMethodNode = paymentMethodList.item(j);

				Element paymentElement = (Element) paymentMethodNode;

				payPalMethodBean = new PaymentMethodBean();

				payPalMethodBean.setPayment_method_id(ConstantData.getTagValue(
						paymentElement, "payment_method_id"));

				payPalMethodBean.setIs_creditcard(ConstantData.getTagValue(
						paymentElement, "is_creditcard"));

				payPalMethodBean.setPayment_method_name(ConstantData
						.getTagValue(paymentElement, "payment_method_name"));

				payPalMethodArrayBean.add(payPalMethodBean);

				// Re-sets the same growing list after each method, so the bean holds every method
				// parsed for this element.
				payPalBean.setPayPalMethodBean(payPalMethodArrayBean);

			}

			featureListingBean.setPayPalBean(payPalBean);

		}

		// Makes the parsed products and the bean with totals and payment data available through
		// VirtueMartConstantData.
		VirtueMartConstantData.setProductArrayList(featureListingArrayBean);
		VirtueMartConstantData.setCheckOutStep3Bean(featureListingBean);

		// The PayPal library is initialised with this activity, and its checkout button is created
		// and then placed in the footer's payPalButtonLayout.
		PayPal ppObj = PayPal.initWithAppID(this, "APP-XXXXXXXXXXXXXXXXX", 0);
		ppObj.setLanguage("en_US");
		
		launchPayPalButton = ppObj.getCheckoutButton(this, 2, 0);
		
		// Need to set the position of Button in the layout
		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.HORIZONTAL);
		myLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		myLayout.addView(launchPayPalButton);
		// Kept hidden until the checked-change listener finds that a PayPal row is checked.
		launchPayPalButton.setVisibility(View.GONE);
		payPalButtonLayout.addView(myLayout);
		

		// Runs after launchPayPalButton and payPalMethodArrayBean are set, since the radio
		// listeners use the button and the rows are built from that list; the adapter is set after
		// the footer was added in onCreate.
		createDynamicViewRadio();
		setListAdapter(adap);

		hideProgressDialog();

	}

	/**
	 * Builds one row for each parsed payment method, each row holding a radio button and a text
	 * with the method's name, inside radioGroup, and places the group in the footer's
	 * shippingAddress layout.
	 */
	public void createDynamicViewRadio() {

		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		myLayout.setOrientation(LinearLayout.VERTICAL);
		int s = 0;

		// When no payment_methods element was parsed, payPalMethodArrayBean is still null and size
		// throws; the catch leaves radioGroup with no rows, which the next button's guard treats
		// as no method.
		try {

			for (s = 0; s < payPalMethodArrayBean.size(); s++) {

				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				ll.setPadding(5, 5, 5, 5);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.setOrientation(LinearLayout.HORIZONTAL);

				RadioButton rd = new RadioButton(this);
				rd.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				// The id equals the list index, so v.getId() in the listeners maps straight back
				// to the method list.
				rd.setId(s);
				rd.setChecked(false);
				rd.setPadding(10, 0, 0, 0);
				// The keyed tag holds the method id, while the plain tag holds the name, which the
				// checked-change listener reads with getTag.
				rd.setTag(R.string.tag_payment_method_id, payPalMethodArrayBean
						.get(s).getPayment_method_id());
				rd.setTag(payPalMethodArrayBean.get(s).getPayment_method_name());

				TextView addressText = new TextView(this);
				// A width of zero with weight 1 gives the name text all of the row's width that
				// the radio button leaves.
				addressText
						.setLayoutParams(new LayoutParams(0,
								LayoutParams.WRAP_CONTENT, 1f));
				addressText.setPadding(3, 0, 0, 10);
				addressText.setTextColor(getResources()
						.getColor(R.color.black));
				addressText.setText(payPalMethodArrayBean.get(s)
						.getPayment_method_name());

				rd.setButtonDrawable(context.getResources().getDrawable(
						R.drawable.vm_deselect_radio_button));

				// Row 0 starts checked with the selected drawable; because it is checked before
				// any listener is attached, the visibility of the two buttons stays as set earlier
				// until a row is clicked.
				if (s == 0) {
					rd.setChecked(true);

					rd.setButtonDrawable(context.getResources().getDrawable(
							R.drawable.vm_select_radio_button));

				}

				// Each button sits inside a row LinearLayout rather than directly in the
				// RadioGroup, so the group does not uncheck the others on its own; this handler
				// does it by visiting every row's first child.
				rd.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
						int rdId = v.getId();
						for (int i = 0; i < radioGroup.getChildCount(); i++) {
							RadioButton bttn = (RadioButton) ((LinearLayout) radioGroup
									.getChildAt(i)).getChildAt(0);

							if (bttn.getId() == rdId) {
								// The clicked button's id is stored as the index both buttons use
								// later.
								checkedID = bttn.getId();
								bttn.setChecked(true);

								bttn.setButtonDrawable(context.getResources()
										.getDrawable(
												R.drawable.vm_select_radio_button));

							} else {

								bttn.setButtonDrawable(context.getResources()
										.getDrawable(
												R.drawable.vm_deselect_radio_button));
								bttn.setChecked(false);
							}
						}
					}
				});

				// Fires on each check state change made in the click handler; setChecked(false) on
				// a button that is already unchecked fires nothing, and the last call that does
				// fire sees only the clicked row checked, so the final visibility matches it.
				rd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The checked row decides which of the two buttons is visible.
						for (int b = 0; b < radioGroup.getChildCount(); b++) {
							RadioButton bttn = (RadioButton) ((LinearLayout) radioGroup
									.getChildAt(b)).getChildAt(0);
							String checkPayPal = (String) bttn.getTag();
							// The PayPal button is shown when the checked row's name starts with
							// the bttnPayPal label; otherwise the next button is shown.
							if (!bttn.isChecked())
								continue;
							if (checkPayPal.startsWith(context
											.getString(R.string.bttnPayPal))) {

								launchPayPalButton.setVisibility(View.VISIBLE);
								nextButton.setVisibility(View.GONE);

								// A new click listener replaces the old one on each change, and it
								// opens PayPalExample with the same three extras the next button
								// sends.
								launchPayPalButton
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												Intent i = new Intent(context,
														PayPalExample.class);
												i.putExtra("ship_to_info_id",
														ship_to_info_id);
												i.putExtra("shipping_rate_id",
														shipping_rate_id);
												i.putExtra(
														"payment_method_id",
														featureListingBean
																.getPayPalBean()
																.getPayPalMethodBean()
																.get(checkedID)
																.getPayment_method_id());

												startActivity(i);
											}
										});

							} else {
								nextButton.setVisibility(View.VISIBLE);
								launchPayPalButton.setVisibility(View.GONE);
							}

						}

					}
				});

				ll.addView(rd);

				ll.addView(addressText);

				radioGroup.addView(ll);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The group is wrapped in a vertical layout and attached to the footer only after all rows
		// are built; it is attached even when it has no rows.
		myLayout.addView(radioGroup);

		shippingAddress.addView(myLayout);

	}

}
