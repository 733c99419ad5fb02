/*
 * Shows a read-only confirmation of a placed order inside the shared tab bar, filling a fixed
 * layout from the bean returned by VirtueMartConstantData.getConfirmBean(). onCreate does all the
 * work in one pass: it sets the window feature and theme, renders the tab host around the layout,
 * looks up the containers, then builds child views in three separate try blocks (vendor and order
 * headers, then billing, shipping and product rows, then totals and payment). An exception in one
 * block is printed and the later blocks still run, so a partly missing bean leaves only some
 * sections empty. Texts are shown largely as received, with known heading words stripped and
 * "&euro;" turned into €.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

public class OrderInformationActivity extends BaseActivity {

	/**
	 * Rendered in onCreate to produce the whole content view, with the order layout set as its
	 * current view.
	 */
	private TabViewVm tabView;

	private TabHostProviderVm tabProvider;
	/**
	 * Set to this activity in onCreate and used to construct every view built at runtime.
	 */
	Context							context;
	RelativeLayout					purchaseOrder, orderInfo, paymentInfoGroup,
			billTo, shipTo, orderItemData, shipData, purchaseOrderImage;
	TextView						orderItemGroup, orderQuantity, orderName,
			orderPrice, textBillingGroupName, textShipGroupName,
			textCheckOutSubtotal, textCheckOutTax, textShipping,
			textCheckOutTotal;
	/**
	 * Bound to this activity in onCreate; loads only the vendor image.
	 */
	AQuery							anAQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView below, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Utils.onActivityCreateSetTheme(OrderInformationActivity.this);

		// TAB WIDGET
		tabProvider = new TabbarViewVm(this);
		int tabAllocation = TabBeanVm
				.getCurrentTabAllocationFromClassTag("Carrello");
		// render takes the allocation looked up for the "Carrello" tag and returns the tab bar
		// wrapping vm_order_information, which becomes the whole screen.
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.vm_order_information);
		setContentView(tabView.render(tabAllocation));

		context = this;
		anAQuery = new AQuery(context);
		// Every lookup here depends on setContentView above; before it, findViewById would return
		// null.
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
		purchaseOrderImage = (RelativeLayout) findViewById(R.id.purchaseOrderImage);

		// An exception here, such as a null confirm bean or null vendor_info, skips the rest of
		// this block only; the address and totals blocks below still run.
		try {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// The image has its own try, so a load error still lets the vendor and order texts be
			// added.
			try {
				ImageView im = new ImageView(context);
				im.setId(0);
				// AQuery loads the URL with memory and file caching, a target width of 200, no
				// fallback image or preset, and a fade-in.
				anAQuery.id(im).image(
						VirtueMartConstantData.getConfirmBean()
								.getVendor_fullimage(), true, true, 200, 0,
						null, AQuery.FADE_IN);
				purchaseOrderImage.addView(im, params);

			} catch (Exception e) {
				e.printStackTrace();
			}

			RelativeLayout.LayoutParams paramsOrder = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			TextView vendorInfo = new TextView(context);
			vendorInfo.setTextSize(16);
			vendorInfo.setTextColor(Color.BLACK);
			// Every "Purchase Order" occurrence is removed and the rest trimmed: " Purchase Order
			// Shop One " gives "Shop One"; text without the phrase is shown trimmed as is.
			if (VirtueMartConstantData.getConfirmBean().getVendor_info().trim()
					.contains("Purchase Order")) {
				vendorInfo.setText(VirtueMartConstantData.getConfirmBean()
						.getVendor_info().trim().replace("Purchase Order", "")
						.trim());
			} else {
				vendorInfo.setText(VirtueMartConstantData.getConfirmBean()
						.getVendor_info().trim());
			}

			purchaseOrder.addView(vendorInfo, paramsOrder);

			TextView orderInfoText = new TextView(context);
			// Same stripping as the vendor text: " Order Information  #12 " becomes "#12".
			if (VirtueMartConstantData.getConfirmBean().getOrder_info().trim()
					.contains("Order Information")) {
				orderInfoText.setText(VirtueMartConstantData.getConfirmBean()
						.getOrder_info().trim()
						.replace("Order Information", "").trim());
			} else {
				orderInfoText.setText(VirtueMartConstantData.getConfirmBean()
						.getOrder_info().trim());
			}

			orderInfoText.setTextSize(14);
			orderInfoText.setTextColor(Color.BLACK);
			// Added without params, so RelativeLayout gives it default wrap-content params at the
			// top left.
			orderInfo.addView(orderInfoText);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// billTo And ShipTo

		try {

			// Rows are stacked by hand with pixel margins. Names sit at the left, and values are
			// centred; centring ignores the 160 px left margin.
			int marginTop, marginLeft;
			marginLeft = 160;
			marginTop = 0;
			// A null bill-to bean or field list throws here and also skips shipping, shipping info
			// and product rows, since they share this try.
			textBillingGroupName.setText(VirtueMartConstantData
					.getConfirmBean().getBillToBean().getGroup());

			for (int i = 0; i < VirtueMartConstantData.getConfirmBean()
					.getBillToBean().getVirtueMartGroupFieldBean().size(); i++) {
				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsText.topMargin = marginTop;

				TextView fieldName = new TextView(context);

				fieldName.setText(VirtueMartConstantData
						.getConfirmBean().getBillToBean()
						.getVirtueMartGroupFieldBean().get(i).getFieldname());
				fieldName.setTextColor(Color.BLACK);
				billTo.addView(fieldName, paramsText);

				RelativeLayout.LayoutParams paramsValue = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsValue.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsValue.topMargin = marginTop;

				TextView fieldValue = new TextView(context);
				fieldValue.setTextSize(14);
				fieldValue.setText(VirtueMartConstantData
						.getConfirmBean().getBillToBean()
						.getVirtueMartGroupFieldBean().get(i).getFieldvalue());
				fieldValue.setTextColor(Color.BLACK);

				billTo.addView(fieldValue, paramsValue);

				// addView keeps a reference to each params object, so margins changed after adding
				// apply at layout: row 0 ends with topMargin 20, row 1 with 40, row i with
				// 20*(i+1), and each value also gets leftMargin 160.
				paramsValue.topMargin = marginTop;
				paramsValue.leftMargin = marginLeft;

				marginTop = marginTop + 20;

				paramsText.topMargin = marginTop;

				paramsValue.topMargin = marginTop;

			}

			// Margins restart at 0 because shipTo is a separate container from billTo.
			marginLeft = 160;
			marginTop = 0;
			textShipGroupName.setText(VirtueMartConstantData.getConfirmBean()
					.getShipToBean().getGroup());

			for (int i = 0; i < VirtueMartConstantData.getConfirmBean()
					.getShipToBean().getVirtueMartGroupFieldBean().size(); i++) {
				RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsText.topMargin = marginTop;

				TextView fieldName = new TextView(context);

				fieldName.setText(VirtueMartConstantData
						.getConfirmBean().getShipToBean()
						.getVirtueMartGroupFieldBean().get(i).getFieldname());
				fieldName.setTextColor(Color.BLACK);
				shipTo.addView(fieldName, paramsText);

				RelativeLayout.LayoutParams paramsValue = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsValue.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsValue.topMargin = marginTop;

				TextView fieldValue = new TextView(context);
				fieldValue.setTextSize(14);
				fieldValue.setText(VirtueMartConstantData
						.getConfirmBean().getShipToBean()
						.getVirtueMartGroupFieldBean().get(i).getFieldvalue());
				fieldValue.setTextColor(Color.BLACK);

				shipTo.addView(fieldValue, paramsValue);

				// Same arithmetic as the billing loop, so ship row i also ends 20*(i+1) px down.
				paramsValue.topMargin = marginTop;

				paramsValue.leftMargin = marginLeft;

				marginTop = marginTop + 20;

				paramsText.topMargin = marginTop;

				paramsValue.topMargin = marginTop;

			}

			RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView fieldName = new TextView(context);

			// Strips the heading the same way as the order header: "Shipping Information Courier"
			// becomes "Courier".
			if (VirtueMartConstantData.getConfirmBean().getShipping_info()
					.trim().contains("Shipping Information")) {
				fieldName.setText(VirtueMartConstantData.getConfirmBean()
						.getShipping_info().trim()
						.replace("Shipping Information", "").trim());
			} else {
				fieldName.setText(VirtueMartConstantData.getConfirmBean()
						.getShipping_info().trim());
			}
			fieldName.setTextColor(Color.BLACK);
			shipData.addView(fieldName, paramsText);

			// Product rows start their own count at 0.
			marginTop = 0;

			orderItemGroup.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getGroup());

			// Each product gets its own RelativeLayout row with the name at the left, the price at
			// the right and the quantity centred; rows are added to orderItemData without rules,
			// so all sit at its top and only the growing margin separates them: product 0 ends 20
			// px down, product 2 ends 60 px down.
			for (int p = 0; p < VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getOrderProductBean().size(); p++) {

				RelativeLayout rv = new RelativeLayout(this);

				RelativeLayout.LayoutParams paramsProduct = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				paramsProduct.topMargin = marginTop;

				TextView productName = new TextView(context);
				productName.setTextColor(Color.BLACK);
				productName.setText(VirtueMartConstantData
						.getConfirmBean().getOrderItemBean()
						.getOrderProductBean().get(p).getProduct_name());
				rv.addView(productName, paramsProduct);

				RelativeLayout.LayoutParams paramsProductTotal = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsProductTotal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsProductTotal.topMargin = marginTop;

				TextView productTotal = new TextView(context);
				productTotal.setTextColor(Color.BLACK);
				// The HTML entity becomes the symbol, so "&euro;12,50" shows as "€12,50".
				productTotal.setText(VirtueMartConstantData
						.getConfirmBean().getOrderItemBean()
						.getOrderProductBean().get(p).getProduct_item_price().replace("&euro;", "€"));
				rv.addView(productTotal, paramsProductTotal);
				paramsProductTotal.topMargin = marginTop;

				RelativeLayout.LayoutParams paramsProductQuantity = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				paramsProductQuantity.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsProductTotal.topMargin = marginTop;

				TextView productQuantity = new TextView(context);
				productQuantity.setTextColor(Color.BLACK);
				productQuantity
						.setText(VirtueMartConstantData
								.getConfirmBean().getOrderItemBean()
								.getOrderProductBean().get(p)
								.getProduct_quantity());
				rv.addView(productQuantity, paramsProductQuantity);

				paramsProductQuantity.topMargin = marginTop;

				marginTop = marginTop + 20;

				paramsProduct.topMargin = marginTop;
				paramsProductTotal.topMargin = marginTop;
				paramsProductQuantity.topMargin = marginTop;

				// Added with default params, so no rule places this row below the previous one.
				orderItemData.addView(rv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// orderItemDetail
		try {
			// Totals and amounts are shown as received, with no number formatting; "&euro;" shows as €.
			orderQuantity.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getQty());
			orderName.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getProduct_name());
			orderPrice.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getTotal());

			// Every amount comes from the nested amount bean; if it is null the throw also leaves
			// the payment view below unadded.
			textCheckOutSubtotal.setText(VirtueMartConstantData
					.getConfirmBean().getOrderItemBean().getOrderAmountBean()
					.getOrder_subtotal().replace("&euro;", "€"));

			textCheckOutTotal.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getOrderAmountBean().getOrder_total().replace("&euro;", "€"));
			textShipping.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getOrderAmountBean().getShipping_fee().replace("&euro;", "€"));
			textCheckOutTax.setText(VirtueMartConstantData.getConfirmBean()
					.getOrderItemBean().getOrderAmountBean().getOrder_tax().replace("&euro;", "€"));

			RelativeLayout.LayoutParams paramsPayment = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView paymentInfo = new TextView(context);
			paymentInfo.setTextColor(Color.BLACK);
			// Strips the "Payment Information" heading; the fallback shows payment_method
			// untrimmed, unlike the other headers.
			if (VirtueMartConstantData.getConfirmBean().getPayment_method()
					.trim().contains("Payment Information")) {
				paymentInfo.setText(VirtueMartConstantData.getConfirmBean()
						.getPayment_method().trim()
						.replace("Payment Information", "").trim());
			} else {
				paymentInfo.setText(VirtueMartConstantData.getConfirmBean()
						.getPayment_method());
			}

			paymentInfoGroup.addView(paymentInfo, paramsPayment);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
