/*
 * Shows the order review step of checkout and then submits the order. onCreate builds a tabbed
 * layout whose list footer holds totals, shipping, a note box and a next button. It reads three
 * ids from the launching intent and calls fetchData, whose reply
 * backgroundMultiPartActivityResponse parses into the static product list and the footer texts.
 * The next button calls fetchData1, which posts the XML from getXml; backgroundActivityResponse
 * parses that reply into a ConfirmBean, stores it in VirtueMartConstantData and opens
 * ConfirmActivity. A progress dialog is shown before each request and hidden on a parsed reply, on
 * a timeout, or on error codes 0 and 2.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.ImageLoader;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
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
 * One activity serves as delegate for both request kinds: RequestTaskWithMultiTag replies arrive
 * in backgroundMultiPartActivityResponse and RequestTaskWithStream replies arrive in
 * backgroundActivityResponse.
 */
public class CheckOutStep4Activity extends BaseListActivity implements RequestTaskWithMultiTagDelegate,
		RequestTaskWithStreamDelegate 
{

	static RequestTask requestTask;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	ShipToBean shipToBean;
	Button backBttn, vmPostBttn, checkOut, nextButton;
	TextView textCheckOutTotal, textCheckOutSubtotal, textCheckOutTax,
			textShippingAddress, textShippingRate, noteLabel;
	EditText orderNote;
	View footerView;
	CheckOutStep1Bean checkOutStep1Bean;
	ShippingMethodBean shippingMethodBean;
	/**
	 * Read from the intent extras in onCreate and sent in both requests. They stay null if the
	 * activity was started without extras.
	 */
	String ship_to_info_id, shipping_rate_id, payment_method_id;
	private TextView Heading;
	/**
	 * Set to this in onCreate and onResume. fetchData casts it to the delegate interface, which
	 * works because this activity implements it.
	 */
	Context context;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	String[] e, s;
	
	/**
	 * Holds the last product bean built from a CHECKOUT_STEP4 reply, or an empty bean when there
	 * are no products; the totals list is attached to it.
	 */
	static FeatureListingBean featureListingBean;
	/**
	 * Static so that the static EfficientAdapter can read the rows; it is replaced on each
	 * CHECKOUT_STEP4 reply.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static PaymentBean payPalBean;

	Document doc;
	NodeList productNodeList;
	Node productNode;
	private EfficientAdapter adap;
	GridView gallery;
	RelativeLayout shippingAddress, billingInfoLayout, subTotal;
	ConfirmBean confirmBean;

	ArrayList<PaymentMethodBean> payPalMethodArrayBean;
	PaymentMethodBean payPalMethodBean;
	OrderAmountBean orderAmountBean;
	ArrayList<OrderItemBean> orderItemArrayBean;
	OrderItemBean orderItemBean;
	ArrayList<OrderProductBean> orderProductArrayBean;
	OrderProductBean orderProductBean;
	ArrayList<VirtueMart_GroupBean> groupArrayBean;
	VirtueMart_GroupBean groupBean;
	ArrayList<VirtueMart_GroupFieldBean> groupFieldArrayBean;

	VirtueMart_GroupFieldBean groupFieldBean;
	BillToBean billToBean;
	AddressBean addressBean;
	ArrayList<AddressBean> addressArrayBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(CheckOutStep4Activity.this);
		// Looks up the tab index for the "Carrello" tag and renders that tab around the billing
		// layout.
		int tabId = TabBeanVm
		.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_billing_layout);
		setContentView(tabView.render(tabId));
		context = this;
		Heading = (TextView) findViewById(R.id.txtheading);
		Heading.setText(getString(R.string.vmConfirmation));
		// Runs before fetchData, which reads VirtueMartStrUrl.CHECKOUT_STEP4 at the end of
		// onCreate.
		VirtueMartStrUrl.setURL(context);

		// Without extras the three ids are left unassigned.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			ship_to_info_id= b.getString("ship_to_info_id");
			shipping_rate_id = b.getString("shipping_rate_id");
			payment_method_id = b.getString("payment_method_id");
		}
		checkOut = (Button) findViewById(R.id.checkOut);
		// This step uses the footer's next button instead of the layout's checkout button.
		checkOut.setVisibility(View.GONE);

		gallery = (GridView) findViewById(R.id.gridview);
		adap = new EfficientAdapter(this);

		billingInfoLayout = (RelativeLayout) findViewById(R.id.layoutMainRegi);
		
		vmPostBttn = (Button) findViewById(R.id.vmPostBttn);

		backBttn = (Button) findViewById(R.id.backBttn);
		backBttn.setVisibility(View.VISIBLE);
		backBttn.setText(context.getString(R.string.vmBillingForm));

		backBttn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clears the shared discount-code flag before returning to the billing form.
				VirtueMartConstantData.discountCode = false;

				finish();
			}
		});

		vmPostBttn.setVisibility(View.GONE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the checkout footer view
		footerView = inflater.inflate(R.layout.vm_checkout4_footer, null,
				false);
		// The footer is added here, before setListAdapter runs in the reply handler; older Android
		// ListViews require footers to be added before the adapter is set.
		getListView().addFooterView(footerView);

		textCheckOutTax = (TextView) footerView
				.findViewById(R.id.textCheckOutTax);
		textCheckOutTotal = (TextView) footerView
				.findViewById(R.id.textCheckOutTotal);
		textCheckOutSubtotal = (TextView) footerView
				.findViewById(R.id.textCheckOutSubtotal);
		textShippingAddress = (TextView) footerView
				.findViewById(R.id.textShippingAddress);
		textShippingRate = (TextView) footerView
				.findViewById(R.id.textShippingRate);
		noteLabel = (TextView) footerView.findViewById(R.id.noteLabel);
		orderNote = (EditText) footerView.findViewById(R.id.orderNote);

		nextButton = (Button) footerView.findViewById(R.id.nextButton);
		nextButton.setVisibility(View.VISIBLE);

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Submits the order using the ids and the note typed into orderNote.
				fetchData1();
			}
		});
		// Starts loading the review data as soon as the screen is built.
		fetchData();
	}

	public void fetchData() 
	{
		showProgressDialog();
		// String.format with no arguments returns the constant unchanged unless it contains format
		// specifiers.
		String url = String.format(VirtueMartStrUrl.CHECKOUT_STEP4);
		RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();
		requestTask.delegate = (RequestTaskWithMultiTagDelegate) context;
		// After the URL, the arguments are name/value pairs, so the server receives three fields.
		requestTask.execute(url,
				"ship_to_info_id", ship_to_info_id,
				"shipping_rate_id", shipping_rate_id,
				"payment_method_id", payment_method_id);

	}

	public void fetchData1() 
	{
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.CONFIRM_ORDER);
		// The stream task takes the URL first and the request body second.
		String[] strArray = { url, getXml() };
		RequestTaskWithStream requestTask = new RequestTaskWithStream();
		requestTask.delegate = this;
		requestTask.execute(strArray);
	}
	

    public String getXml() 
    {
            // Builds the body by concatenation in a fixed tag order. With ship 5, rate 7, payment
            // 3 and the note a<b, the result is
            // <data><payment_method_id>3</payment_method_id><ship_to_info_id>5</ship_to_info_id><shipping_rate_id>7</shipping_rate_id><customer_note>a&lt;b</customer_note><transactionID></transactionID><ack>success</ack></data>.
            String xml = "";
            xml += "<data>";
            // The ids are inserted as they are, without escaping.
            xml += "<payment_method_id>"+payment_method_id+"</payment_method_id>";
            xml += "<ship_to_info_id>"+ship_to_info_id+"</ship_to_info_id>";
			xml += "<shipping_rate_id>"+shipping_rate_id+"</shipping_rate_id>";
			// the note is user input, so it is escaped before going into the XML
			xml += "<customer_note>"+TextUtils.htmlEncode(orderNote.getText().toString())+"</customer_note>";
			// transactionID is always sent empty, and ack is always success.
			xml += "<transactionID></transactionID>";
			xml += "<ack>success</ack>";
            xml += "</data>";
            return xml;
    }

	@Override
	public void codeError(int code) {
		// Only codes 0 and 2 dismiss the dialog; any other code leaves it on screen.
		switch (code) {
		case 0:
		case 2:
			hideProgressDialog();
			break;

		}

	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Restores the delegate reference used by fetchData whenever the activity returns to the
		// foreground.
		context = this;
	}

	@Override
	public void backgroundMultiPartActivityResponse(String result) {

		System.out.println("Response ::" + result);
		// A fresh list replaces the static one, so rows from an earlier reply are dropped.
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		doc = XmlParser.XMLfromString(result);
		// getElementsByTagName searches every depth, so product elements anywhere in the reply are
		// collected.
		productNodeList = doc.getElementsByTagName("product");
		// Creating a bean before the loop keeps featureListingBean non-null when the reply has no
		// products, because the totals are attached to it below.
		featureListingBean = new FeatureListingBean();
		for (int i = 0; i < productNodeList.getLength(); i++) {
			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(i);
			Element productElement = (Element) productNode;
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

			featureListingBean.setSubtotal(ConstantData.getTagValue(
					productElement, "subtotal"));

			featureListingArrayBean.add(featureListingBean);
		}

		NodeList totalAmountList = doc.getElementsByTagName("total_amount");
		totalAmountArrayBean = new ArrayList<Total_AmountBean>();
		for (int j = 0; j < totalAmountList.getLength(); j++) {
			totalAmountBean = new Total_AmountBean();
			Node AmountNode = totalAmountList.item(j);
			Element AmountElement = (Element) AmountNode;
			totalAmountBean.setShipping_fee(ConstantData.getTagValue(
					AmountElement, "shipping_fee"));
			totalAmountBean.setC_display(ConstantData.getTagValue(
					AmountElement, "c_display"));
			totalAmountBean.setShipping_fee_float(ConstantData.getTagValue(
					AmountElement, "shipping_fee_float"));
			totalAmountBean.setSubtotal_price(ConstantData.getTagValue(
					AmountElement, "subtotal_price"));
			totalAmountBean.setTotal_price(ConstantData.getTagValue(
					AmountElement, "total_price"));
			totalAmountBean.setTotal_tax(ConstantData.getTagValue(AmountElement,
					"total_tax"));
			totalAmountBean.setTotal_tax_float(ConstantData.getTagValue(
					AmountElement, "total_tax_float"));

			totalAmountArrayBean.add(totalAmountBean);
			// Each pass reattaches the same growing list to the current bean. After the loop, the
			// last product bean holds every total_amount entry.
			featureListingBean.setTotalAmountBean(totalAmountArrayBean);
		}

		// Only the first total_amount entry is displayed. If any of its three prices contains the
		// &euro; entity, all three are trimmed and the entity is replaced, so " 12,00 &euro;"
		// shows as "12,00 €". Otherwise the raw strings are shown.
		if (featureListingBean.getTotalAmountBean().get(0).getTotal_price()
				.contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getSubtotal_price().contains("&euro;")
				|| featureListingBean.getTotalAmountBean().get(0)
						.getTotal_tax().contains("&euro;")) 
		{
			textCheckOutTotal.setText(featureListingBean.getTotalAmountBean().get(0)
					.getTotal_price().trim().replace("&euro;", "\u20ac"));
			textCheckOutSubtotal.setText(featureListingBean.getTotalAmountBean()
					.get(0).getSubtotal_price().trim().replace("&euro;", "\u20ac"));
			textCheckOutTax.setText(featureListingBean.getTotalAmountBean().get(0)
					.getTotal_tax().trim().replace("&euro;", "\u20ac"));
		} 
		else 
		{
			textCheckOutTotal.setText(featureListingBean.getTotalAmountBean().get(0)
					.getTotal_price());
			textCheckOutSubtotal.setText(featureListingBean.getTotalAmountBean()
					.get(0).getSubtotal_price());
			textCheckOutTax.setText(featureListingBean.getTotalAmountBean().get(0)
					.getTotal_tax());
		}

		// Each value is the document-wide text of the tag. payment_method is stored but not
		// displayed on this screen.
		shippingMethodBean = new ShippingMethodBean();
		shippingMethodBean.setShipping_address(ConstantData.getTagValueForDoc(
				doc, "shipping_address"));
		shippingMethodBean.setPayment_method(ConstantData.getTagValueForDoc(
				doc, "payment_method"));
		shippingMethodBean.setShipping_method(ConstantData.getTagValueForDoc(
				doc, "shipping_method"));

		// The note label text comes from the reply's note_lbl tag.
		noteLabel.setText(ConstantData.getTagValueForDoc(doc, "note_lbl"));

		textShippingAddress.setText(shippingMethodBean.getShipping_address());
		textShippingRate.setText(shippingMethodBean.getShipping_method());
		
		// The adapter is set only after the static list and the footer texts are filled.
		setListAdapter(adap);

		hideProgressDialog();

	}

	@Override
	public void backgroundActivityResponse(String result) 
	{
		doc = XmlParser.XMLfromString(result);

		// The descendant search includes nested order_detail elements as well as the outer ones.
		NodeList orderMainList = doc.getElementsByTagName("order_detail");
		
		for (int i1 = 0; i1 < orderMainList.getLength(); i1++) 
		{
			Node orderNode1 = orderMainList.item(i1);
			Element orderElement1 = (Element) orderNode1;

			// For each matched element, its own nested order_detail descendants carry the order
			// data.
			NodeList orderList = orderElement1
					.getElementsByTagName("order_detail");
			for (int i2 = 0; i2 < orderList.getLength(); i2++) {

				Node orderNode2 = orderList.item(i2);
				Element orderElement2 = (Element) orderNode2;

				// A new ConfirmBean is created for each inner order_detail. Customer data parsed
				// later is written into the last one created.
				confirmBean = new ConfirmBean();
				confirmBean.setPayment_method(ConstantData.getTagValue(
						orderElement2, "payment_method"));
				confirmBean.setShipping_info(ConstantData.getTagValue(
						orderElement2, "shipping_info"));

				NodeList vendorList = orderElement2
						.getElementsByTagName("vendor_information");
				// Each pass overwrites the same two fields, so the values from the last
				// vendor_information element remain.
				for (int i3 = 0; i3 < vendorList.getLength(); i3++) {

					Node vendorNode = vendorList.item(i3);
					Element vendorElement = (Element) vendorNode;

					confirmBean.setVendor_info(ConstantData.getTagValue(
							vendorElement, "vendor_info"));
					confirmBean.setVendor_fullimage(ConstantData.getTagValue(
							vendorElement, "vendor_fullimage"));
				}

				NodeList purchaseList = orderElement2
						.getElementsByTagName("purchase_order");
				// As with vendors, the last purchase_order element's order_info is kept.
				for (int i4 = 0; i4 < purchaseList.getLength(); i4++) {

					Node purchaseNode = purchaseList.item(i4);
					Element purchaseElement = (Element) purchaseNode;

					confirmBean.setOrder_info(ConstantData.getTagValue(
							purchaseElement, "order_info"));
				}

				NodeList orderItemList = orderElement2
						.getElementsByTagName("order_items");
				for (int i5 = 0; i5 < orderItemList.getLength(); i5++) {

					orderItemArrayBean = new ArrayList<OrderItemBean>();

					Node orderItemNode = orderItemList.item(i5);
					Element orderItemElement = (Element) orderItemNode;

					NodeList groupNameList = orderItemElement
							.getElementsByTagName("group_name");
					for (int i6 = 0; i6 < groupNameList.getLength(); i6++) {
						// Each group_name gets its own item bean and product list.
						orderProductArrayBean = new ArrayList<OrderProductBean>();
						orderItemBean = new OrderItemBean();

						Node groupNameNode = groupNameList.item(i6);
						Element groupNameElement = (Element) groupNameNode;

						orderItemBean.setGroup(ConstantData.getTagValue(
								groupNameElement, "group"));
						orderItemBean.setTotal(ConstantData.getTagValue(
								groupNameElement, "total"));
						orderItemBean.setProduct_name(ConstantData.getTagValue(
								groupNameElement, "product_name"));
						orderItemBean.setQty(ConstantData.getTagValue(
								groupNameElement, "qty"));

						// Product rows use the product1 tag. Each one adds a bean to the current
						// group's list.
						NodeList productList = groupNameElement
								.getElementsByTagName("product1");
						for (int i7 = 0; i7 < productList.getLength(); i7++) {

							Node productNode1 = productList.item(i7);
							Element productElement1 = (Element) productNode1;

							orderProductBean = new OrderProductBean();

							orderProductBean.setProduct_attribute(ConstantData
									.getTagValue(productElement1,
											"product_attribute"));
							orderProductBean
									.setProduct_final_price(ConstantData
											.getTagValue(productElement1,
													"product_final_price"));
							orderProductBean.setProduct_item_price(ConstantData
									.getTagValue(productElement1,
											"product_item_price"));
							orderProductBean.setProduct_name(ConstantData
									.getTagValue(productElement1,
											"product_name"));
							orderProductBean.setProduct_quantity(ConstantData
									.getTagValue(productElement1,
											"product_quantity"));
							orderProductBean.setProduct_sku(ConstantData
									.getTagValue(productElement1, "product_sku"));

							orderProductArrayBean.add(orderProductBean);
							// The same list object is set on every pass, so the item ends up with
							// all of its products.
							orderItemBean
									.setOrderProductBean(orderProductArrayBean);
						}
					}
					// Only the last group's item bean is stored on the ConfirmBean for each
					// order_items element.
					confirmBean.setOrderItemBean(orderItemBean);
				}

				NodeList orderAmountList = orderElement2
						.getElementsByTagName("order_amount");
				for (int i8 = 0; i8 < orderAmountList.getLength(); i8++) {

					Node orderAmountNode = orderAmountList.item(i8);
					Element orderAmountElement = (Element) orderAmountNode;

					orderAmountBean = new OrderAmountBean();

					orderAmountBean.setCoupon_discount(ConstantData
							.getTagValue(orderAmountElement,
									"coupon_discount"));
					orderAmountBean.setFee(ConstantData.getTagValue(
							orderAmountElement, "fee"));
					orderAmountBean.setOrder_subtotal(ConstantData
							.getTagValue(orderAmountElement, "order_subtotal"));
					orderAmountBean.setOrder_total(ConstantData.getTagValue(
							orderAmountElement, "order_total"));
					orderAmountBean.setOrder_tax(ConstantData.getTagValue(
							orderAmountElement, "order_tax"));
					orderAmountBean.setShipping_fee(ConstantData.getTagValue(
							orderAmountElement, "shipping_fee"));

					// The amounts attach to the most recently built item bean, not directly to the
					// ConfirmBean.
					orderItemBean.setOrderAmountBean(orderAmountBean);

				}

			}

			// Customer data is read from the outer order_detail element, after all of its inner
			// elements are parsed.
			NodeList cuImformationList = orderElement1
					.getElementsByTagName("customer_information");
			System.out.println("customer_information ::::::::"
					+ cuImformationList.getLength());
			for (int i9 = 0; i9 < cuImformationList.getLength(); i9++) {

				Node cuImformationNode = cuImformationList.item(i9);
				Element cuImformationElement = (Element) cuImformationNode;

				// Rebuilt for each customer_information element and used only to collect group
				// names.
				groupArrayBean = new ArrayList<VirtueMart_GroupBean>();

				NodeList groupNameList = cuImformationElement
						.getElementsByTagName("group_name");

				for (int i10 = 0; i10 < groupNameList.getLength(); i10++) {

					groupBean = new VirtueMart_GroupBean();
					Node groupNameNode = groupNameList.item(i10);
					Element groupNameElement = (Element) groupNameNode;

					groupBean.setGroup_name(ConstantData.getTagValue(
							groupNameElement, "group"));

					groupArrayBean.add(groupBean);
					System.out.println(":::::::::::::::"
							+ groupBean.getGroup_name());

						NodeList billToList = groupNameElement
								.getElementsByTagName("bill_to");

						// Each bill_to replaces the ConfirmBean's bill-to data, so the last one
						// found wins.
						for (int i11 = 0; i11 < billToList.getLength(); i11++) {

							billToBean = new BillToBean();
							Node billToNode = billToList.item(i11);
							Element billToElement = (Element) billToNode;

							billToBean.setGroup(ConstantData.getTagValue(
									billToElement, "group"));

							// fields collects the block's field name/value pairs.
							billToBean.setVirtueMartGroupFieldBean(fields(billToElement));

							confirmBean.setBillToBean(billToBean);
						}

						NodeList shipToList = groupNameElement
								.getElementsByTagName("ship_to");
						
						// The ship_to blocks follow the same rule: the last one found is stored on
						// the ConfirmBean.
						for (int i11 = 0; i11 < shipToList.getLength(); i11++) {

							shipToBean = new ShipToBean();
							Node shipToNode = shipToList.item(i11);
							Element shipToElement = (Element) shipToNode;

							shipToBean.setGroup(ConstantData.getTagValue(
									shipToElement, "group"));

							shipToBean.setVirtueMartGroupFieldBean(fields(shipToElement));

							confirmBean.setShipToBean(shipToBean);
						}
				}

			}
			// Stored once per outer order_detail, so the last processed ConfirmBean is the one
			// left in VirtueMartConstantData.
			VirtueMartConstantData.setConfirmBean(confirmBean);
		}
		hideProgressDialog();
		// ConfirmActivity opens after parsing, even when the reply held no order_detail.
		Intent i = new Intent(context, ConfirmActivity.class);
		startActivity(i);
	}

	/** The <field>s of a bill_to or ship_to block, each with its name and value. */
	static ArrayList<VirtueMart_GroupFieldBean> fields(Element block) {
		ArrayList<VirtueMart_GroupFieldBean> groupFieldArrayBean = new ArrayList<VirtueMart_GroupFieldBean>();
		// The descendant search also picks up nested field elements. If the block has none, an
		// empty list is returned.
		NodeList fieldList = block.getElementsByTagName("field");
		for (int f = 0; f < fieldList.getLength(); f++) {
			VirtueMart_GroupFieldBean groupFieldBean = new VirtueMart_GroupFieldBean();
			Element fieldElement = (Element) fieldList.item(f);
			groupFieldBean.setFieldname(ConstantData.getTagValue(fieldElement, "field_name"));
			groupFieldBean.setFieldvalue(ConstantData.getTagValue(fieldElement, "value"));
			groupFieldArrayBean.add(groupFieldBean);
		}
		return groupFieldArrayBean;
	}

	/**
	 * A static nested class, so its rows come from the static featureListingArrayBean rather than
	 * from the activity's instance fields.
	 */
	public static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageLoader imageLoader;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context = context;
			try {
				// Cache the LayoutInflate to avoid asking for a new one each time.
				mInflater = LayoutInflater.from(context);
				// image loader for the product thumbnails
				imageLoader = new ImageLoader(context);
			}catch (Exception e) 
			{
			}
		}

		/**
		 * Reports zero rows, so the list built on this adapter displays only its footer.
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its lookups are cached in a ViewHolder only when no
			// recycled view is supplied; recycled rows reuse the tag.
			if (convertView == null) 
			{
				System.out.println("inside View ");
				convertView = mInflater.inflate(
						R.layout.vm_billing_adapter, null);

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

			// The listener is set again on every bind so that it captures the row's current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) 
				{
				     // Stores the row position, not the product_id value, in
				     // VirtueMartConstantData.productID before opening ProductListingActivity.
				     int productID = position;
			        VirtueMartConstantData.productID = productID;
					
				    Intent i = new Intent(context, ProductListingActivity.class);
									
					context.startActivity(i);
				}
				
			});

			holder.productTitle.setText(featureListingArrayBean.get(position)
					.getProduct_name());
			holder.textProductDescription.setText(featureListingArrayBean.get(
					position).getProduct_desc());
			holder.textProductSubTotal.setText(featureListingArrayBean.get(position)
					.getSubtotal());

			// The image view is tagged with the same thumbnail URL that is passed to DisplayImage.
			holder.productImage.setTag(featureListingArrayBean.get(position)
					.getProduct_thumb_image());
			// custom image loader instance to load image from url
			imageLoader
					.DisplayImage(
							featureListingArrayBean.get(position)
									.getProduct_thumb_image(), false,
							holder.productImage);

			return convertView;
		}

		/**
		 * Caches a row's child views so that recycled rows skip findViewById.
		 */
		static class ViewHolder 
		{
			TextView productTitle, textProductDescription;
			TextView textProductSubTotal;
			ImageView productImage;
		}

	}

}
