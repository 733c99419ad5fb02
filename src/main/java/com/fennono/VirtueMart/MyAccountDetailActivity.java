/*
 * Shows the details of one stored order. It requests the order by the id passed in the intent,
 * parses the XML reply into beans, and builds the screen from them. onCreate sets up the tab frame
 * and finds the target layouts, then fetchData starts a RequestTask whose callbacks come back to
 * this activity. backgroundActivityComp parses each order_detail into a ConfirmBean and stores it
 * through VirtueMartConstantData, then reads it back from that store to fill each section with
 * TextViews and the vendor image. The progress dialog opened with the request is closed at the end
 * of the success path, on time-out and on an error code.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyAccountDetailActivity extends BaseActivity implements
		RequestTaskDelegate {
	static PaymentBean payPalBean;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	Context context;
	AQuery anAQuery;
	ArrayList<AddressBean> addressArrayBean = null;
	AddressBean addressBean;
	RelativeLayout orderInfo, billTo, shipTo, paymentInfoGroup, orderItemData,shipData;
	RelativeLayout billingInfoLayout, shippingAddress, subTotal;
	TextView textBillingGroupName;
	TextView textShipGroupName;
	TextView textShippingAddress, textShippingRate, noteLabel;
	EditText orderNote;
	Button nextButton;
	View footerView;
	/**
	 * Set once in onCreate from the ORDER_ID extra and formatted into the request URL by
	 * fetchData.
	 */
	String orderId;
	String payment_method_id, ship_to_info_id, shipping_rate_id;
	String[] urlParams;
	String[] stringParams;
	/**
	 * The parsed reply, kept after backgroundActivityComp returns.
	 */
	Document doc;
	ArrayList<VirtueMart_GroupBean> groupArrayBean = null;
	VirtueMart_GroupBean groupBean;
	ArrayList<VirtueMart_GroupFieldBean> groupFieldArrayBean = null;
	VirtueMart_GroupFieldBean groupFieldBean;
	ShipToBean shipToBean;
	BillToBean billToBean;
	CheckOutStep1Bean checkOutStep1Bean;
	ShippingMethodBean shippingMethodBean;
	ArrayList<PaymentMethodBean> payPalMethodArrayBean;
	PaymentMethodBean payPalMethodBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	RelativeLayout purchaseOrder,purchaseOrderImage;
	/**
	 * Shared between two parsing passes: the order_items pass leaves its last group here, and the
	 * order_amount pass then attaches the amounts to that same object.
	 */
	OrderItemBean orderItemBean;
	ArrayList<OrderItemBean> orderItemArrayBean = null;
	ArrayList<OrderProductBean> orderProductArrayBean = null;
	OrderProductBean orderProductBean;
	OrderAmountBean orderAmountBean;
	/**
	 * Built fresh for each order_detail; the display reads it back through VirtueMartConstantData,
	 * not from this field.
	 */
	ConfirmBean confirmBean;
	Node productNode ;
	NodeList productNodeList;
	TextView orderItemGroup, textCheckOutSubtotal, textCheckOutTotal,
			textShipping, textCheckOutTax,orderName,orderPrice,orderQuantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this before setContentView further down, otherwise the window feature
		// request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		try {
			// With no extras, getExtras() returns null and the exception is swallowed, so orderId
			// stays null and fetchData still runs with it.
			orderId = getIntent().getExtras().getString("ORDER_ID");
		} catch (Exception e) {
		}
		Utils.onActivityCreateSetTheme(this);

		tabProvider = new TabbarViewVm(this);

		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Altro");

		// The tab frame is rendered around the order layout, and that result becomes the content
		// view, so every findViewById below searches inside it.
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());

		tabView.setCurrentView(R.layout.vm_order_information);

		setContentView(tabView.render(tabId));
		context = this;
		anAQuery = new AQuery(context);
		purchaseOrder = (RelativeLayout) findViewById(R.id.purchaseOrder);
		orderInfo = (RelativeLayout) findViewById(R.id.orderInfo);
		billTo = (RelativeLayout) findViewById(R.id.billTo);
		shipTo = (RelativeLayout) findViewById(R.id.shipTo);
		paymentInfoGroup = (RelativeLayout) findViewById(R.id.paymentInfo);
		orderItemData = (RelativeLayout) findViewById(R.id.orderItemData);
		shipData = (RelativeLayout) findViewById(R.id.shipData);
		orderItemGroup = (TextView) findViewById(R.id.orderItemGroup);
		textBillingGroupName = (TextView) findViewById(R.id.textBillingGroupName);
		textShipGroupName = (TextView) findViewById(R.id.textShipGroupName);
		textCheckOutSubtotal = (TextView) findViewById(R.id.textCheckOutSubtotal);
		textCheckOutTax = (TextView) findViewById(R.id.textCheckOutTax);
		textShipping = (TextView) findViewById(R.id.textShipping);
		textCheckOutTotal = (TextView) findViewById(R.id.textCheckOutTotal);
		orderName = (TextView) findViewById(R.id.orderName);
		orderPrice = (TextView) findViewById(R.id.orderPrice);
		orderQuantity = (TextView) findViewById(R.id.orderQuantity);
		purchaseOrderImage=(RelativeLayout)findViewById(R.id.purchaseOrderImage);
		// Called last because the reply handler writes into the views found above.
		fetchData();
	}

	/**
	 * Starts the only network request of this screen; the result arrives later in
	 * backgroundActivityComp, timeOut or codeError, each of which closes the dialog opened here.
	 */
	public void fetchData() {
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.MY_ACCOUNT_DETAIL,
				orderId);

		RequestTask orderRequestTask = new RequestTask();
		// The delegate must be set before execute so the callbacks reach this activity.
		orderRequestTask.delegate = this;
		orderRequestTask.execute(url);
	}

	@Override
	public void backgroundActivityComp(String response) {
		doc = XmlParser.XMLfromString(response);
		// getElementsByTagName matches descendants at any depth, in document order; the same holds
		// for every lookup below.
		NodeList nodeList1 = doc.getElementsByTagName("order_detail");
		// A reply with no order_detail, such as an error, leaves no bean to show, rather than
		// the one an earlier screen stored.
		VirtueMartConstantData.setConfirmBean(null);
		/************INFORMATION***************/
		for (int i = 0; i < nodeList1.getLength(); i++) {
			Node node1 = nodeList1.item(i);
			Element fstElmn1 = (Element) node1;
			
			confirmBean=new ConfirmBean();
			confirmBean.setPayment_method(ConstantData.getTagValue(fstElmn1, "payment_method"));
			confirmBean.setShipping_info(ConstantData.getTagValue(fstElmn1, "shipping_info"));
			
			/************Purchase Order*****************///vendor
			NodeList nodeListPurchaseOrder = fstElmn1.getElementsByTagName("vendor_information");
			// With several vendor_information elements, the last one's values are kept.
			for (int p = 0; p < nodeListPurchaseOrder.getLength(); p++) {
				Node nodePurchaseOrder = nodeListPurchaseOrder.item(p);
				Element fstElmnPurchaseOrder = (Element) nodePurchaseOrder;
				
				confirmBean.setVendor_info(ConstantData.getTagValue(fstElmnPurchaseOrder, "vendor_info"));
				confirmBean.setVendor_fullimage(ConstantData.getTagValue(fstElmnPurchaseOrder, "vendor_fullimage"));
			
			}
			NodeList nodeListOrderInfo = fstElmn1.getElementsByTagName("purchase_order");
			// Only order_info is taken from purchase_order; the last match wins.
			for (int p = 0; p < nodeListOrderInfo.getLength(); p++) {
				Node nodeOrderInfo = nodeListOrderInfo.item(p);
				Element fstElmnOrderInfo = (Element) nodeOrderInfo;
				
				confirmBean.setOrder_info(ConstantData.getTagValue(fstElmnOrderInfo, "order_info"));
			
			}
			
			
			/************OrderItems************/ 
			NodeList nodeListOrderItem = fstElmn1.getElementsByTagName("order_items");
			for (int p = 0; p < nodeListOrderItem.getLength(); p++) {
				orderItemArrayBean = new ArrayList<OrderItemBean>();
				Node nodeOrderItem = nodeListOrderItem.item(p);
				Element fstElmnOrderItem = (Element) nodeOrderItem;
				NodeList nodeListGroup = fstElmnOrderItem.getElementsByTagName("group_name");
				for (int q = 0; q < nodeListGroup.getLength(); q++) {
					// Each group_name gets a new product list, so products of one group never
					// appear under another.
					orderProductArrayBean = new ArrayList<OrderProductBean>();
					orderItemBean = new OrderItemBean();
					Node nodeGroup = nodeListGroup.item(q);
					Element fstElmnGroup = (Element) nodeGroup;
					orderItemBean.setGroup(ConstantData.getTagValue(fstElmnGroup, "group"));
					orderItemBean.setTotal(ConstantData.getTagValue(fstElmnGroup, "total"));
					orderItemBean.setProduct_name(ConstantData.getTagValue(fstElmnGroup, "product_name"));
					orderItemBean.setQty(ConstantData.getTagValue(fstElmnGroup, "qty"));
					NodeList nodeListProduct= fstElmnGroup.getElementsByTagName("product1");
					for (int r = 0; r < nodeListProduct.getLength(); r++) {
						Node nodeProduct = nodeListProduct.item(r);
						Element fstElmnProduct = (Element) nodeProduct;
						orderProductBean=new OrderProductBean();
						orderProductBean.setProduct_attribute(ConstantData.getTagValue(fstElmnProduct, "product_attribute"));
						orderProductBean.setProduct_final_price(ConstantData.getTagValue(fstElmnProduct, "product_final_price"));
						orderProductBean.setProduct_item_price(ConstantData.getTagValue(fstElmnProduct, "product_item_price"));
						orderProductBean.setProduct_name(ConstantData.getTagValue(fstElmnProduct, "product_name"));
						orderProductBean.setProduct_quantity(ConstantData.getTagValue(fstElmnProduct, "product_quantity"));
						orderProductBean.setProduct_sku(ConstantData.getTagValue(fstElmnProduct, "product_sku"));
						orderProductArrayBean.add(orderProductBean);
						// setOrderProductBean is only reached when the group has at least one
						// product1 element.
						orderItemBean.setOrderProductBean(orderProductArrayBean);
					}
					
				
				}
				// Only the last group_name of an order_items element is kept; with several
				// order_items, the last one wins.
				confirmBean.setOrderItemBean(orderItemBean);
				
			}
	
			
			/*************OrderAmount***************/
				NodeList nodeListOrderAmount = fstElmn1.getElementsByTagName("order_amount");
				// Must run after the order_items pass, since the amounts are attached to the
				// orderItemBean that pass left behind.
				for (int p = 0; p < nodeListOrderAmount.getLength(); p++) {
					Node nodeOrderAmount = nodeListOrderAmount.item(p);
					Element fstElmnOrderAmount = (Element) nodeOrderAmount;
					orderAmountBean=new OrderAmountBean();
					orderAmountBean.setCoupon_discount(ConstantData.getTagValue(fstElmnOrderAmount, "coupon_discount"));
					orderAmountBean.setFee(ConstantData.getTagValue(fstElmnOrderAmount, "fee"));
					orderAmountBean.setOrder_subtotal(ConstantData.getTagValue(fstElmnOrderAmount, "order_subtotal"));
					orderAmountBean.setOrder_total(ConstantData.getTagValue(fstElmnOrderAmount, "order_total"));
					orderAmountBean.setOrder_tax(ConstantData.getTagValue(fstElmnOrderAmount, "order_tax"));
					orderAmountBean.setShipping_fee(ConstantData.getTagValue(fstElmnOrderAmount, "shipping_fee"));
					// With several order_amount elements, the last one replaces the earlier ones
					// on the same item bean.
					orderItemBean.setOrderAmountBean(orderAmountBean);
				}
			
           /******CUSTOMER INFO*********************/
			NodeList nodeListCustomerInfo = fstElmn1.getElementsByTagName("customer_information");  
			System.out.println("customer_information ::::::::"+nodeListCustomerInfo.getLength());
			for (int j = 0; j < nodeListCustomerInfo.getLength(); j++) {
				Node nodeCustomerInfo = nodeListCustomerInfo.item(j);
				Element fstElmntCustomerInfo = (Element) nodeCustomerInfo;
          /*****GROUP BEAN*****/
				groupArrayBean = new ArrayList<VirtueMart_GroupBean>();
				NodeList nodeListGroup = fstElmntCustomerInfo.getElementsByTagName("group_name");
				for (int m = 0; m < nodeListGroup.getLength(); m++) {
					groupBean = new VirtueMart_GroupBean();
					Node nodeGroupName = nodeListGroup.item(m);
					Element fstElmntGroupName = (Element) nodeGroupName;
					groupBean.setGroup_name(ConstantData.getTagValue(
							fstElmntGroupName, "group"));
					groupArrayBean.add(groupBean);
				
					// Bill-to and ship-to are parsed in separate tries, so a failure in bill_to is
					// printed and ship_to of the same group is still read.
					try {
						System.out.println(":::::::::::::::"+groupBean.getGroup_name());
						/*****BILL To*****/
						NodeList nodeListBillTo = fstElmntGroupName.getElementsByTagName("bill_to");
						for (int k = 0; k < nodeListBillTo.getLength(); k++) {
							billToBean = new BillToBean();
							Node nodeBillTo = nodeListBillTo.item(k);
							Element fstElmntBillTo = (Element) nodeBillTo;
							billToBean.setGroup(ConstantData.getTagValue(fstElmntBillTo, "group"));
							// Each bill_to gets a fresh list of its fields, name and value.
							// confirmBean keeps the last bill_to found across all group_name
							// blocks.
							billToBean.setVirtueMartGroupFieldBean(CheckOutStep4Activity.fields(fstElmntBillTo));
							confirmBean.setBillToBean(billToBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		
					/*****SHIP To*****/
					try{
					NodeList nodeListShipTo = fstElmntGroupName.getElementsByTagName("ship_to");
						for (int k = 0; k < nodeListShipTo.getLength(); k++) {
							shipToBean = new ShipToBean();
							Node nodeShipTo = nodeListShipTo.item(k);
							Element fstElmntShipTo = (Element) nodeShipTo;
							shipToBean.setGroup(ConstantData.getTagValue(fstElmntShipTo, "group"));
							// Same rule as bill_to: all its fields, and the last ship_to wins.
							shipToBean.setVirtueMartGroupFieldBean(CheckOutStep4Activity.fields(fstElmntShipTo));
							confirmBean.setShipToBean(shipToBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			// Stored once per order_detail, so with several of them the last bean is the one
			// rendered.
			VirtueMartConstantData.setConfirmBean(confirmBean);
		}
		/*****Purchase Order******/
		RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The vendor image is centred horizontally in purchaseOrderImage.
		paramsImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		try {
			ImageView im = new ImageView(context);
			im.setId(0);
			// AQuery loads the URL asynchronously, caching it in memory and on file, with a target
			// width of 200, no fallback image or preset, and a fade-in.
			anAQuery.id(im).image(VirtueMartConstantData.getConfirmBean().getVendor_fullimage(), true, true, 200, 0, null, AQuery.FADE_IN);
			purchaseOrderImage.addView(im, paramsImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RelativeLayout.LayoutParams paramsOrder = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		try{
			TextView vendor_info=new TextView(context);
			vendor_info.setTextSize(14);
			vendor_info.setTextColor(Color.BLACK);
			// Removes the "Purchase Order" heading text from the vendor block, e.g. "Purchase
			// Order  Shop X" becomes "Shop X"; other text is shown trimmed.
			if (VirtueMartConstantData.getConfirmBean().getVendor_info().trim().contains("Purchase Order")) {
				vendor_info.setText(VirtueMartConstantData.getConfirmBean().getVendor_info().trim().replace("Purchase Order", "").trim());
			} else {
				vendor_info.setText(VirtueMartConstantData.getConfirmBean().getVendor_info().trim());
			}
			purchaseOrder.addView(vendor_info, paramsOrder);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		
		/*****ORDER INFORMATION*******/
			try {
			TextView order_info=new TextView(context);
			// Same heading strip as the vendor block, here for "Order Information".
			if (VirtueMartConstantData.getConfirmBean().getOrder_info().trim().contains("Order Information")) {
				order_info.setText(VirtueMartConstantData.getConfirmBean().getOrder_info().trim().replace("Order Information", "").trim());
			} else {
				order_info.setText(VirtueMartConstantData.getConfirmBean().getOrder_info().trim());
			}
			order_info.setTextSize(14);
			order_info.setTextColor(Color.BLACK);
			orderInfo.addView(order_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		/****END OF ORDER INFORMATION***/
		/*****BILL TO**************************/
		try {

			// Any exception in this block is printed and skips only the rest of the Bill To
			// section.
			textBillingGroupName.setText(VirtueMartConstantData.getConfirmBean().getBillToBean()
					.getGroup());
			// marginT is the top offset of the current row and steps by 20 per field; setMargin is
			// the left margin given to the value column.
			int marginT = 0;
			int setMargin = 160;
			for (int j = 0; j < VirtueMartConstantData.getConfirmBean().getBillToBean()
					.getVirtueMartGroupFieldBean().size(); j++) {
				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsText.topMargin = marginT;
				TextView txtfieldname = new TextView(context);
				txtfieldname.setText(VirtueMartConstantData.getConfirmBean()
						.getBillToBean().getVirtueMartGroupFieldBean().get(j)
						.getFieldname());
				txtfieldname.setTextColor(Color.BLACK);
				// The field name sits at the left edge of billTo, and its value is added beside it
				// in the same row.
				billTo.addView(txtfieldname, paramsText);
				RelativeLayout.LayoutParams paramsfield = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsfield.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsfield.topMargin = marginT;
				TextView txtfieldvalue = new TextView(context);

				txtfieldvalue.setTextSize(14);
				txtfieldvalue.setText(VirtueMartConstantData.getConfirmBean()
						.getBillToBean().getVirtueMartGroupFieldBean().get(j)
						.getFieldvalue());
				txtfieldvalue.setTextColor(Color.BLACK);

				billTo.addView(txtfieldvalue, paramsfield);

				// These params were already passed to addView, and the view keeps the same object,
				// so the values set after the call are the ones used at layout. Row j ends at top
				// margin 20*(j+1), e.g. 20, 40, 60, and the value column is centred; centring
				// ignores the 160 px left margin.
				paramsfield.topMargin = marginT;
				paramsfield.leftMargin = setMargin;
				marginT += 20;
				paramsText.topMargin = marginT;
				paramsfield.topMargin = marginT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*****END OF BILL TO**************************/
		/*****SHIP TO**************************/
		try {
			// Mirrors the Bill To layout: rows step by 20 px and values get a 160 px left margin.
			int shipmargin = 0;
			int shipsetMargin = 160;
			textShipGroupName.setText(VirtueMartConstantData.getConfirmBean().getShipToBean()
					.getGroup());

			for (int j = 0; j < VirtueMartConstantData.getConfirmBean().getShipToBean()
					.getVirtueMartGroupFieldBean().size(); j++) {
				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsText.topMargin = shipmargin;
				TextView txtfieldname = new TextView(context);
				txtfieldname.setText(VirtueMartConstantData.getConfirmBean()
						.getShipToBean().getVirtueMartGroupFieldBean().get(j)
						.getFieldname());
				txtfieldname.setTextColor(Color.BLACK);
				shipTo.addView(txtfieldname, paramsText);
				RelativeLayout.LayoutParams paramsfield = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsfield.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsfield.topMargin = shipmargin;
				TextView txtfieldvalue = new TextView(context);
				txtfieldvalue.setTextSize(14);
				txtfieldvalue.setText(VirtueMartConstantData.getConfirmBean()
						.getShipToBean().getVirtueMartGroupFieldBean().get(j)
						.getFieldvalue());
				txtfieldvalue.setTextColor(Color.BLACK);

				shipTo.addView(txtfieldvalue, paramsfield);

				// As in Bill To, these params are already attached, so these late values are the
				// ones used: row j ends at top margin 20*(j+1).
				paramsfield.topMargin = shipmargin;
				paramsfield.leftMargin = shipsetMargin;
				shipmargin += 20;
				paramsText.topMargin = shipmargin;
				paramsfield.topMargin = shipmargin;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		/*****END OF SHIP TO**************************/
		/*****SHIP DATA**************************/
		try {
			// One try covers shipping info, order items, amounts and payment; an exception in any
			// of them skips everything after it, e.g. a missing order item bean leaves the totals
			// and payment empty.
			RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView shipInfo=new TextView(context);
			// Strips the "Shipping Information" heading the same way as the other text blocks.
			if (VirtueMartConstantData.getConfirmBean().getShipping_info().trim().contains("Shipping Information")) {
				shipInfo.setText(VirtueMartConstantData.getConfirmBean().getShipping_info().trim().replace("Shipping Information", "").trim());
			} else {
				shipInfo.setText(VirtueMartConstantData.getConfirmBean().getShipping_info().trim());
			}
			
			shipInfo.setTextColor(Color.BLACK);
			shipData.addView(shipInfo, paramsText);
		
		/*****END OF SHIP DATA**************************/
		/***********ORDER ITEMS**********************/
			
			int ordermargin = 0;
			// The group label of the kept order item group heads the product rows.
			orderItemGroup.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getGroup());
			// Builds one RelativeLayout row per product: name at the left, quantity centred, price
			// at the right.
			for (int i = 0; i < VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderProductBean().size(); i++) {
				RelativeLayout rv = new RelativeLayout(this);
				// The name column is fixed at 100 px wide, so long names wrap instead of running
				// into the quantity.
				RelativeLayout.LayoutParams paramsProductName = new RelativeLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsProductName.topMargin = ordermargin;
				TextView productName = new TextView(context);
				productName.setTextColor(Color.BLACK);
				productName.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderProductBean().get(i).getProduct_name());
				rv.addView(productName, paramsProductName);
				RelativeLayout.LayoutParams paramsProductPrice = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsProductPrice.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsProductPrice.topMargin = ordermargin;
				TextView productPrice = new TextView(context);
				productPrice.setTextColor(Color.BLACK);
				// The price arrives with the HTML entity "&euro;", which is shown as the € sign.
				productPrice.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderProductBean().get(i).getProduct_item_price().replace("&euro;", "€"));
				rv.addView(productPrice, paramsProductPrice);
				paramsProductPrice.topMargin = ordermargin;
				RelativeLayout.LayoutParams paramsProductQuantity = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsProductQuantity.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsProductPrice.topMargin = ordermargin;
				TextView productQuantity = new TextView(context);
				productQuantity.setTextColor(Color.BLACK);
				productQuantity.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderProductBean().get(i).getProduct_quantity());
				rv.addView(productQuantity, paramsProductQuantity);
				paramsProductQuantity.topMargin = ordermargin;
				// ordermargin is never reset between rows, so row i's children end at top margin
				// 5*(i+1), e.g. 5, 10, 15, each inside its own row.
				ordermargin += 5;
				paramsProductName.topMargin = ordermargin;
				paramsProductPrice.topMargin = ordermargin;
				paramsProductQuantity.topMargin = ordermargin;
				// Each row sits below the one before (id i), the first at the top.
				RelativeLayout.LayoutParams paramsRow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsRow.addRule(RelativeLayout.BELOW, i);
				rv.setId(i + 1);
				orderItemData.addView(rv, paramsRow);
			}
			// The header row is filled from group-level fields (qty, product_name, total), not
			// from any single product.
			orderQuantity.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getQty());
			orderName.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getProduct_name());
			orderPrice.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getTotal());
			
			/***********END OF ORDER ITEMS**********************/
			/********************ORDERAMOUNT***********************/
			textCheckOutSubtotal.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderAmountBean().getOrder_subtotal().replace("&euro;", "€"));
			// The amounts are shown as sent, with "&euro;" as €. They are strings and are never
			// parsed or recomputed here.
			textCheckOutTotal.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderAmountBean().getOrder_total().replace("&euro;", "€"));
			// Shipping fee and tax get the same entity replacement as the subtotal and total.
			textShipping.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderAmountBean().getShipping_fee().replace("&euro;", "€"));
			textCheckOutTax.setText(VirtueMartConstantData.getConfirmBean().getOrderItemBean().getOrderAmountBean().getOrder_tax().replace("&euro;", "€"));
			/********************END OF ORDERAMOUNT***********************/
			/*******PAYMENT METHOD *************/
			RelativeLayout.LayoutParams paramsPayment = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView payment=new TextView(context);
			payment.setTextColor(Color.BLACK);
			// Strips the "Payment Information" heading; otherwise the payment text is shown as
			// received, without trimming.
			if (VirtueMartConstantData.getConfirmBean().getPayment_method().trim().contains("Payment Information")) {
				payment.setText(VirtueMartConstantData.getConfirmBean().getPayment_method().trim().replace("Payment Information", "").trim());
			} else {
				payment.setText(VirtueMartConstantData.getConfirmBean().getPayment_method());
			}
			paymentInfoGroup.addView(payment, paramsPayment);
			
			/*******END OF PAYMENT METHOD *************/
		} catch (Exception e) {
			e.printStackTrace();
		}
			// Reached after the display sections even when they fail, because each of them catches
			// its own exceptions.
			hideProgressDialog();
	}

	@Override
	public void timeOut() {
		hideProgressDialog();

	}

	@Override
	public void codeError(int code) {
		hideProgressDialog();
	}
}
