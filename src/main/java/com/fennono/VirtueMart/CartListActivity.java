/*
 * Shows the shopping cart in one of two modes, chosen in onResume by whether
 * ConstantData.session_id is non-blank. With a session, fetchData, sendCouponCode, updateCart and
 * the delete button call server URLs. Their XML replies come back through backgroundActivityComp,
 * backgroundActivityResponse and backgroundMultiPartActivityResponse, which rebuild
 * VirtueMartConstantData's cart list and refresh the list. Without a session, selectRecord and
 * updateRecord read and rewrite the local cart_product table, and rows loaded from it are later
 * uploaded with addToCart once a session exists, after which the table is emptied.
 * EfficientAdapter draws rows from the shared cart list and cartSize, and shares static state with
 * the activity: isEdit, isDataFromDB, context, and the per-row updatedCount and cart_item_id
 * arrays that its plus and minus buttons fill and getXml or updateRecord read.
 */
package com.fennono.VirtueMart;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the three request delegates: RequestTask replies arrive in backgroundActivityComp,
 * RequestTaskWithStream replies in backgroundActivityResponse, and RequestTaskWithMultiTag replies
 * in backgroundMultiPartActivityResponse; codeError and timeOut are the other delegate overrides.
 */
public class CartListActivity extends BaseListActivity implements
		RequestTaskDelegate, RequestTaskWithStreamDelegate,
		RequestTaskWithMultiTagDelegate {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		// The tab index comes from the "Carrello" class tag while the tab host is built from the
		// last selected tag; render(tabId) wraps the cart layout in the tab bar and becomes the
		// content view, so every findViewById below depends on it.
		final int tabId = TabBeanVm
				.getCurrentTabAllocationFromClassTag("Carrello");
		this.tabView = this.tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_cart_layout);
		this.setContentView(tabView.render(tabId));

		// isEdit is static and outlives earlier instances of this activity, so it is reset on each
		// creation.
		isEdit = false;
		// The static context lets the static EfficientAdapter and deleteRecordById reach this
		// activity, including casting it to the multi-tag delegate for delete requests.
		context = CartListActivity.this;
		Heading = (TextView) findViewById(R.id.txtheading);
		Heading.setText("Carrello");

		editButton = (Button) findViewById(R.id.editButton);
		cartIsEmpty = (TextView) findViewById(R.id.cartIsEmpty);
		controlInflater = LayoutInflater.from(getBaseContext());
		// The inflated footer is attached only by ThumbAdapter.getView, through addContentView
		// with layoutParamsControl.
		viewControl = controlInflater.inflate(R.layout.vm_cart_footer, null);

		applyButton = (Button) findViewById(R.id.btnApply);
		textTotal = (TextView) findViewById(R.id.textTotal);
		editCouponCode = (EditText) findViewById(R.id.editUsername);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		layoutParamsControl = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// The button's label is the mode flag: when it reads vmBttnEdit a click enters edit mode
		// and relabels it vmPostBttn, and the next click saves the counts and restores the label.
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editButton.getText().toString()
						.equals(context.getString(R.string.vmBttnEdit))) {// edit
					editButton.setText(context
							.getString(R.string.vmPostBttn));
					// Checkout stays hidden while editing; fetchData and the reply handlers keep
					// it hidden as long as isEdit is true.
					checkOut.setVisibility(View.GONE);

					isEdit = true;
					if (VirtueMartConstantData.cartSize > 0
							&& ConstantData.session_id.trim().length() > 0)
						Toast.makeText(getApplicationContext(),"Swipe Right To Left To Remove Item..!!",Toast.LENGTH_LONG).show();

					// With a session, clearing isAdded makes the reply to the coming updateCart
					// take the first branch of backgroundActivityResponse, which refetches the
					// cart and empties the local table.
					if (ConstantData.session_id.trim().length() > 0)
						isAdded = false;
					
					
					// Setting the adapter again makes the list redraw its rows, and
					// EfficientAdapter reads isEdit when it inflates a row to show the plus and
					// minus controls.
					setListAdapter(adap);
				} else {// done
					editButton.setText(context
							.getString(R.string.vmBttnEdit));
					// With a session the edited counts go to the server through updateCart;
					// without one updateRecord writes them to cart_product and reloads the list
					// through selectRecord.
					if (ConstantData.session_id.trim().length() > 0) {
						cartIsEmpty.setVisibility(View.GONE);

						updateCart();
					} else
						updateRecord();
				}
			}
		});

		checkOut = (Button) findViewById(R.id.checkOut);
		checkOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checkout needs a session; without one Login opens with the "checkOut" extra
				// instead.
				if (ConstantData.session_id.trim().length() > 0) {
					Intent i = new Intent(context, CheckOutActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(context, Login.class);
					i.putExtra("checkOut", "checkOut");
					startActivity(i);
				}
			}
		});

		adap = new EfficientAdapter(this);

		applyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-blank code sets the shared discountCode flag and hides the field and
				// button before sending; backgroundActivityComp shows them again and clears the
				// flag if the reply contains "invalid_data". An empty field only gets an error
				// message and sends nothing.
				if (editCouponCode.getText().toString().trim().length() > 0) {
					VirtueMartConstantData.discountCode = true;
					applyButton.setVisibility(View.GONE);
					editCouponCode.setVisibility(View.GONE);

					sendCouponCode();
				} else
					editCouponCode.setError(getString(R.string.value_requires));
			}
		});
	}

	RelativeLayout bottomLayout;

	/**
	 * Stores the typed code in DiscountCode, which fetchData reuses on later loads while
	 * discountCode is true, then requests CART_LIST with that code and the session id; the reply
	 * is parsed in backgroundActivityComp, which hides the dialog shown here.
	 */
	public void sendCouponCode() {
		showProgressDialog();
		VirtueMartConstantData.DiscountCode = editCouponCode.getText().toString();

		String url = String.format(VirtueMartStrUrl.CART_LIST,
				VirtueMartConstantData.DiscountCode, ConstantData.session_id);

		System.out.println("URL *************" + url);

		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(url);

	}

	/**
	 * Posts the body from getXml to UPDATE_CART; the reply lands in backgroundActivityResponse.
	 * isEdit is cleared as soon as the request starts, not when its reply arrives.
	 */
	public void updateCart() {
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.UPDATE_CART);
		String[] strArray = new String[] { url, getXml() };

		RequestTaskWithStream requestTask = new RequestTaskWithStream();
		requestTask.delegate = this;
		requestTask.execute(strArray);

		isEdit = false;
	}

	/**
	 * Builds the update body from the shared cart list, one product element per position in list
	 * order. A row whose updatedCount entry is null sends its loaded quantity and an empty
	 * cart_item_id; a row changed by plus or minus sends the new count and the cart_item_id stored
	 * with it. Example: position 0 raised from 1 to 3 with item id 40 gives product_id, quantity
	 * 3, the trimmed description as attribute, and cart_item_id 40.
	 */
	public String getXml() {
		String xml = "";
		try {
			xml += "<data>";
			for (int i = 0; i < VirtueMartConstantData.getAddToCartBean().size(); i++) {

				xml += "<product><product_id>"
						+ VirtueMartConstantData.getAddToCartBean().get(i)
								.getProductId() + "</product_id>";
				// updatedCount shares the cart list's positions; backgroundActivityComp and
				// selectRecord resize it whenever they rebuild that list.
				if (updatedCount[i] == null) {
					xml += "<quantity>"
							+ VirtueMartConstantData.getAddToCartBean().get(i)
									.getQuantity() + "</quantity>";

					xml += "<attribute>"
							+ VirtueMartConstantData.getAddToCartBean()
									.get(i).getProduct_description()
									.trim() + "</attribute>";
					xml += "<cart_item_id></cart_item_id></product>";
				} else {
					xml += "<quantity>" + updatedCount[i] + "</quantity>";

					xml += "<attribute>"
							+ VirtueMartConstantData.getAddToCartBean()
									.get(i).getProduct_description()
									.trim() + "</attribute>";
					xml += "<cart_item_id>" + cart_item_id[i].trim()
							+ "</cart_item_id></product>";
				}
			}

			xml += "</data>";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Reloads the server cart. Before the request it sets the coupon controls from the
	 * discountCode flag and the checkout button from isEdit. The URL carries the stored
	 * DiscountCode while a discount is active, or "0" otherwise, plus the session id.
	 */
	public void fetchData() {

		showProgressDialog();

		if (VirtueMartConstantData.discountCode) {
			applyButton.setVisibility(View.GONE);
			editCouponCode.setVisibility(View.GONE);
		} else {
			applyButton.setVisibility(View.VISIBLE);
			editCouponCode.setVisibility(View.VISIBLE);
		}

		if (isEdit) {
			checkOut.setVisibility(View.GONE);
		} else
			checkOut.setVisibility(View.VISIBLE);

		String url = String.format(VirtueMartStrUrl.CART_LIST,
				VirtueMartConstantData.discountCode ? VirtueMartConstantData.DiscountCode : "0",
				ConstantData.session_id);

		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(url);
	}

	static int quantity;
	/**
	 * Per-row edits indexed by list position: updatedCount holds the count text the plus or minus
	 * button left, cart_item_id the row's server item id, and a null entry means the row was not
	 * touched. Both are reallocated with all entries null whenever the cart list is rebuilt, so
	 * edits do not survive a reload.
	 */
	static String[] updatedCount, cart_item_id;

	@Override
	public void backgroundActivityComp(String result) {
		System.out.println("Response ::" + result);
		addToCartArrayBean = new ArrayList<AddToCartBean>();
		doc = XmlParser.XMLfromString(result);
		// A rejected coupon clears the discount flag and brings back the field and button for
		// another try; the rest of the reply is still parsed.
		if (result.contains("invalid_data")) {
			VirtueMartConstantData.discountCode = false;
			editCouponCode.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.VISIBLE);
			textTotal.setVisibility(View.VISIBLE);
		}

		productNodeList = doc.getElementsByTagName("product");
		if (productNodeList.getLength() != 0) {
			cartIsEmpty.setVisibility(View.GONE);
			if (isEdit)
				checkOut.setVisibility(View.GONE);
			else
				checkOut.setVisibility(View.VISIBLE);

			editButton.setVisibility(View.VISIBLE);
			// Shown again, as an earlier empty reply hid the total's area.
			textTotal.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < productNodeList.getLength(); i++) {
				addToCartBean = new AddToCartBean();
				productNode = productNodeList.item(i);
				Element eElement = (Element) productNode;

				addToCartBean.setProductId(ConstantData.getTagValue(
						eElement, "product_id"));
				addToCartBean.setQuantity(ConstantData.getTagValue(
						eElement, "quantity"));
				addToCartBean.setProductName(ConstantData.getTagValue(
						eElement, "product_name"));
				addToCartBean
						.setProductPrice(ConstantData.getTagValue(eElement,
								"product_price"));
				addToCartBean
						.setProductPriceFloat(ConstantData.getTagValue(
								eElement, "product_price_float"));
				addToCartBean.setSubtotal(ConstantData.getTagValue(
						eElement, "subtotal"));
				addToCartBean
						.setProduct_stock(ConstantData.getTagValue(eElement,
								"product_stock"));
				addToCartBean
						.setCart_item_id(ConstantData.getTagValue(eElement,
								"cart_item_id"));
				addToCartBean
						.setProduct_full_image(ConstantData.getTagValue(
								eElement, "product_full_image"));
				addToCartBean
						.setProduct_thumb_image(ConstantData.getTagValue(
								eElement, "product_thumb_image"));
				addToCartBean
						.setProduct_description(ConstantData.getTagValue(
								eElement, "product_description"));

				addToCartArrayBean.add(addToCartBean);

			}
			VirtueMartConstantData.setAddToCartBean(addToCartArrayBean);
			// Fresh arrays sized to the new list start with every entry null, so getXml and
			// updateRecord treat each row as unchanged until a button is pressed.
			updatedCount = new String[VirtueMartConstantData
					.getAddToCartBean().size()];
			cart_item_id = new String[VirtueMartConstantData
					.getAddToCartBean().size()];

			// Each total_amount element becomes a Total_AmountBean; the growing list is attached
			// to addToCartBean, which after the product loop is the last product, and the coupon
			// branch below reads the total from its first entry.
			NodeList totalAmountBeanList = doc
					.getElementsByTagName("total_amount");
			totalAmountArrayBean = new ArrayList<Total_AmountBean>();
			for (int i = 0; i < totalAmountBeanList.getLength(); i++) {

				totalAmountBean = new Total_AmountBean();
				Node node = totalAmountBeanList.item(i);
				Element eElement = (Element) node;

				// Only this call is wrapped; if it throws, c_display stays unset and the remaining
				// fields are still read.
				try {
					totalAmountBean.setC_display(ConstantData.getTagValue(
							eElement, "c_display"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				totalAmountBean.setShipping_fee(ConstantData.getTagValue(
						eElement, "shipping_fee"));
				totalAmountBean.setShipping_fee_float(ConstantData
						.getTagValue(eElement, "shipping_fee_float"));
				totalAmountBean.setSubtotal_price(ConstantData.getTagValue(
						eElement, "subtotal_price"));
				totalAmountBean.setSubtotal_price_float(ConstantData
						.getTagValue(eElement, "subtotal_price_float"));
				totalAmountBean.setTotal_price(ConstantData.getTagValue(
						eElement, "total_price"));

				totalAmountBean.setSubtotal(ConstantData.getTagValue(
						eElement, "subtotal"));
				totalAmountBean
						.setTotal_price_float(ConstantData.getTagValue(
								eElement, "total_price_float"));

				totalAmountArrayBean.add(totalAmountBean);
				addToCartBean.setAmountBean(totalAmountArrayBean);

			}

			// Without a coupon the total is summed on the device as price float times quantity per
			// row, rounded to two decimals and shown after vmTotal and "€". Example: 4.5 × 2 plus
			// 3.25 × 1 gives 12.25, and Math.round(1225.0) / 100.0 shows "12.25". A value that
			// fails to parse ends the loop and keeps the sum reached so far.
			if (!VirtueMartConstantData.discountCode) {
				float getTotal = 0;

				try {
					for (int s = 0; s < VirtueMartConstantData
							.getAddToCartBean().size(); s++) {
						// While the running total is zero, assigning the row's value gives the
						// same result as adding it.
						if (getTotal > 0) {
							float getTotalValue = (Float
									.valueOf(VirtueMartConstantData
											.getAddToCartBean().get(s)
											.getProductPriceFloat()) * Float
									.valueOf(VirtueMartConstantData
											.getAddToCartBean().get(s)
											.getQuantity()));

							getTotal = getTotal + getTotalValue;

						} else {

							getTotal = Float.valueOf(VirtueMartConstantData
									.getAddToCartBean().get(s)
									.getProductPriceFloat())
									* Float.valueOf(VirtueMartConstantData
											.getAddToCartBean().get(s)
											.getQuantity());
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				textTotal.setText(context.getString(R.string.vmTotal) + " "
						+ "€" + Math.round(getTotal * 100) / 100.0);

			} else {

				// With a coupon the server's total_price is shown as sent, taken from the first
				// total_amount entry attached to the last product.
				textTotal.setText(context.getString(R.string.vmTotal) + " "
						+ addToCartBean.getAmountBean().get(0)
								.getTotal_price());
			}
			// cartSize drives EfficientAdapter.getCount, so it is updated together with the shared
			// list.
			VirtueMartConstantData.cartSize = VirtueMartConstantData
					.getAddToCartBean().size();
		} else {
			// An empty server cart hides every control and the bottom area; a later reply with
			// products shows them again.
			checkOut.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			editCouponCode.setVisibility(View.GONE);
			applyButton.setVisibility(View.GONE);
			textTotal.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			// isDataFromDB is true only after selectRecord loaded the local table; then the empty
			// server cart triggers the upload of those rows, and their reply reaches
			// backgroundActivityResponse.
			if (VirtueMartConstantData.getAllCartBean() != null
					&& isDataFromDB) {
				addToCart();
				VirtueMartConstantData.cartSize = VirtueMartConstantData
						.getAllCartBean().size();
			} else {
				VirtueMartConstantData.cartSize = 0;
				cartIsEmpty.setVisibility(View.VISIBLE);
			}

		}
		setListAdapter(adap);
		hideProgressDialog();

	}

	@Override
	public void codeError(int code) {
		hideProgressDialog();

		if (code == 2 || code == 0) {
			try {
				if (isDataFromDB) {
					isDataFromDB = false;
					fetchData();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	@Override
	public void timeOut() {
		hideProgressDialog();
		Intent intent = new Intent(this, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ConstantData.session_id.trim().length() > 0) {
			VirtueMartStrUrl.setURL(context);
			if (isDataFromDB)
				addToCart();
			else
				fetchData();
		} else {
			editButton.setVisibility(View.VISIBLE);
			checkOut.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			selectRecord();
		}
	}

	/**
	 * Static fields outlive this activity instance and are shared with the static EfficientAdapter
	 * and deleteRecordById.
	 */
	static Context context;
	static ArrayList<AddToCartBean> addToCartArrayBean;
	/**
	 * Holds the last product parsed by backgroundActivityComp; the total_amount beans are attached
	 * to it and the coupon total is read from it.
	 */
	static AddToCartBean addToCartBean;
	static ArrayList<Total_AmountBean> totalAmountArrayBean;
	static Total_AmountBean totalAmountBean;

	private TabHostProviderVm tabProvider;
	/**
	 * The tab view.
	 */
	private TabViewVm tabView;

	ViewGroup.LayoutParams layoutParamsControl;
	View viewControl;
	LayoutInflater controlInflater = null;
	TextView textSubTotal, textTotal;
	RelativeLayout mainLayout;
	Document doc;
	Node productNode;
	NodeList productNodeList;
	Button checkOut, editButton, applyButton, category;
	EditText editCouponCode;
	private TextView Heading;
	TextView totalPriceText;
	ArrayList<AddToCartBean> subProductArray = null;

	/**
	 * Edit mode, read by EfficientAdapter when it inflates a row and by fetchData and the reply
	 * handlers to keep checkout hidden.
	 */
	static boolean isEdit = false;
	TextView cartIsEmpty;

	/**
	 * This Keylistener overrides the hardware key back
	 * 
	 * @param keyCode
	 *            - integer parameter holds the key value
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears attributeName and moves the whole task to the background instead of
		// finishing this activity; other keys get the default handling.
		boolean value = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			VirtueMartConstantData.attributeName = "";

			moveTaskToBack(false);
			value = true;
		} else {

			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	// Create and assign an adapter for the cart product list

	public static class EfficientAdapter extends BaseAdapter {

		/**
		 * The AQuery instance loads server thumbnails by URL in getView.
		 */
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			aQuery = new AQuery(context);

		}

		/**
		 * Return the size of the list
		 * 
		 */
		public int getCount() {
			// Rows come from cartSize, not from the list itself; getView indexes the shared list
			// by position, so cartSize has to stay within that list's size.
			int count = 0;
			if (VirtueMartConstantData.cartSize > 0) {
				count = VirtueMartConstantData.cartSize;
			}
			return count;
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Called when rendering the list
		 * 
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A new SwipeDetector is made on each call, but only the one made when a row is
			// inflated gets attached to it.
			SwipeDetector swipeDetector = new SwipeDetector();

			if (convertView == null) {

				// Inflate the layout
				convertView = mInflater.inflate(
						R.layout.virtue_mart_cart_adapter, null);

				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.grossPrice = (TextView) convertView
						.findViewById(R.id.textGrossPrice);
				holder.textcurrency = (TextView) convertView
						.findViewById(R.id.textcurrency);
				holder.textSubTotalcurrency = (TextView) convertView
						.findViewById(R.id.textSubTotalcurrency);
				holder.textAttribute = (TextView) convertView
						.findViewById(R.id.textAttribute);
				holder.subTotal = (TextView) convertView
						.findViewById(R.id.textSubTotal);
				holder.count = (TextView) convertView
						.findViewById(R.id.textCount);

				holder.deleteButton = (Button) convertView
						.findViewById(R.id.delete);
				holder.editCount = (EditText) convertView
						.findViewById(R.id.editCount);
				holder.editCountDelete = (ImageView) convertView
						.findViewById(R.id.editCountDelete);
				holder.editCountAdd = (ImageView) convertView
						.findViewById(R.id.editCountAdd);

				// Edit controls are set only when a row view is inflated; a recycled view keeps
				// its earlier visibility. In edit mode the delete button keeps its layout
				// visibility, outside edit mode it is hidden.
				if (isEdit) {
					holder.count.setVisibility(View.VISIBLE);

					holder.editCountAdd.setVisibility(View.VISIBLE);

					holder.editCountDelete.setVisibility(View.VISIBLE);
					
				} else {
					holder.editCountAdd.setVisibility(View.GONE);

					holder.editCountDelete.setVisibility(View.GONE);
					holder.count.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.GONE);

				}

				convertView.setTag(holder);
				convertView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						swipeDetector.onTouch(v, event);

						// Returning true marks every touch on the row as consumed by this
						// listener.
						return true;
					}
				});

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Listeners are reattached on every call because a recycled view can show a different
			// position.
			holder.deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position and server item id go into shared fields first. With a session,
					// DELETE_CART is posted with the product id, session id, description as
					// attribute and cart item id, and the reply in
					// backgroundMultiPartActivityResponse reloads the cart; without a session only
					// a toast is shown.
					VirtueMartConstantData.productID = position;
					VirtueMartConstantData.cart_delete_id = VirtueMartConstantData
							.getAddToCartBean().get(position).getCart_item_id();

					if (ConstantData.session_id.trim().length() > 0) {
						deleteFromCart = true;
						String url = String.format(VirtueMartStrUrl.DELETE_CART);
						System.out.println("URL *************" + url);

						RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();
						requestTask.delegate = (RequestTaskWithMultiTagDelegate) context;
						requestTask.execute(url, "pid",
								VirtueMartConstantData.getAddToCartBean()
										.get(VirtueMartConstantData.productID)
										.getProductId(), "sid",
								ConstantData.session_id, "attr",
								VirtueMartConstantData.getAddToCartBean()
										.get(VirtueMartConstantData.productID)
										.getProduct_description(),
								"cart_item_id",
								VirtueMartConstantData.cart_delete_id);

					} else
						Toast.makeText(context, R.string.deleteproductcart,
								Toast.LENGTH_SHORT).show();
				}
			});
			holder.editCountAdd.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View arg0) {
					// Raises the shown count by one unless the current text already equals the
					// row's product_stock, compared ignoring case. Example: stock "5" with count
					// "4" becomes "5", and a further press keeps "5". The shown count, changed or
					// not, is then saved in updatedCount with the row's cart_item_id, so a press
					// at the limit still marks the row as edited.
					String qu = holder.count.getText().toString();

					// Count text that is not a whole number throws here, before the try below.
					int quani = Integer.valueOf(qu);

					quani = quani + 1;

					// Do not go past the available stock
					if (!VirtueMartConstantData.getAddToCartBean()
							.get(position).getProduct_stock()
							.equalsIgnoreCase(qu)) {

						holder.count.setText(String.valueOf(quani));

					}

					try {

						updatedCount[position] = holder.count.getText()
								.toString();
						cart_item_id[position] = VirtueMartConstantData
								.getAddToCartBean().get(position)
								.getCart_item_id();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			holder.editCountDelete.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View arg0) {
					// Lowers the count by one but never below 1; as with plus, the shown count is
					// recorded in updatedCount even when it did not change.
					String qu = holder.count.getText().toString();
					int quani = Integer.valueOf(qu);

					if (quani > 1) {
						quani = quani - 1;
						holder.count.setText(String.valueOf(quani));
					}
					try {

						updatedCount[position] = holder.count.getText()
								.toString();
						cart_item_id[position] = VirtueMartConstantData
								.getAddToCartBean().get(position)
								.getCart_item_id();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			try {

				holder.productTitle.setText(VirtueMartConstantData
						.getAddToCartBean().get(position).getProductName());
				// Server prices may carry the "&euro;" entity, which is shown as the € sign.
				if (VirtueMartConstantData.getAddToCartBean().get(position)
						.getProductPrice().contains("&euro;"))
					holder.grossPrice
							.setText(VirtueMartConstantData
									.getAddToCartBean().get(position)
									.getProductPrice().trim()
									.replace("&euro;", "€"));
				else
					holder.grossPrice.setText(VirtueMartConstantData
							.getAddToCartBean().get(position).getProductPrice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// +++++++++++++++++++++++++++++++++++++++Display block set

			if (isDataFromDB) {

				// Local rows carry their image as bytes, their count as an int and the currency
				// symbol from the first feature listing bean, so this branch decodes the stored
				// bitmap and fills both currency labels. An exception anywhere here leaves the
				// rest of the row as it was.
				try {

					ByteArrayInputStream imageStream = new ByteArrayInputStream(
							VirtueMartConstantData.getAddToCartBean()
									.get(position).getImage());
					Bitmap theImage = BitmapFactory.decodeStream(imageStream);
					holder.productImage.setImageBitmap(theImage);

					if (VirtueMartConstantData.getAddToCartBean()
							.get(position).getSubtotal().contains("&euro;"))
						holder.subTotal.setText(VirtueMartConstantData
								.getAddToCartBean().get(position).getSubtotal()
								.trim().replace("&euro;", "€"));
					else
						holder.subTotal.setText(VirtueMartConstantData
								.getAddToCartBean().get(position).getSubtotal());

					holder.textcurrency.setVisibility(View.VISIBLE);
					holder.textSubTotalcurrency.setVisibility(View.VISIBLE);
					if (VirtueMartConstantData.getFeatureListingBean().get(0)
							.getCurrency_symbol().contains("&euro;"))
						holder.textSubTotalcurrency.setText(VirtueMartConstantData
								.getFeatureListingBean().get(0)
								.getCurrency_symbol().trim()
								.replace("&euro;", "€"));
					else
						holder.textSubTotalcurrency.setText(VirtueMartConstantData
								.getFeatureListingBean().get(0)
								.getCurrency_symbol());

					if (VirtueMartConstantData.getFeatureListingBean().get(0)
							.getCurrency_symbol().contains("&euro;"))
						holder.textcurrency.setText(VirtueMartConstantData
								.getFeatureListingBean().get(0)
								.getCurrency_symbol().replace("&euro;", "€"));
					else
						holder.textcurrency.setText(VirtueMartConstantData
								.getFeatureListingBean().get(0)
								.getCurrency_symbol());

					holder.count.setText(String.valueOf(VirtueMartConstantData
							.getAddToCartBean().get(position).getCount()));

					if (VirtueMartConstantData.getAddToCartBean().get(position)
							.getProduct_description() != null)
						holder.textAttribute
								.setText(VirtueMartConstantData
										.getAddToCartBean().get(position)
										.getProduct_description());
					else
						holder.textAttribute.setVisibility(View.GONE);

					// Drawing a local row clears isAdded, so the next RequestTaskWithStream reply,
					// the upload started by addToCart, takes the first branch of
					// backgroundActivityResponse.
					isAdded = false;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else{
				// Server rows show the quantity string instead of an int count and load the
				// thumbnail by URL.
				holder.count.setText(VirtueMartConstantData.getAddToCartBean()
						.get(position).getQuantity());

				if (VirtueMartConstantData.getAddToCartBean().get(position)
						.getSubtotal().contains("&euro;"))
					holder.subTotal.setText(VirtueMartConstantData
							.getAddToCartBean().get(position).getSubtotal()
							.trim().replace("&euro;", "€"));
				else
					holder.subTotal.setText(VirtueMartConstantData
							.getAddToCartBean().get(position).getSubtotal());

				if (VirtueMartConstantData.getAddToCartBean().get(position)
						.getProduct_description() != null)
					holder.textAttribute.setText(VirtueMartConstantData
							.getAddToCartBean().get(position)
							.getProduct_description());
				else
					holder.textAttribute.setVisibility(View.GONE);
				// The image view is tagged with the URL, then AQuery loads it with memory and file
				// caching, target width 200, default_thumb_red as fallback and a fade-in.
				holder.productImage.setTag(VirtueMartConstantData
						.getAddToCartBean().get(position).getProduct_thumb_image());
				aQuery.id(holder.productImage).image(
						VirtueMartConstantData.getAddToCartBean().get(position)
								.getProduct_thumb_image(), true, true, 200,
						R.drawable.default_thumb_red, null, AQuery.FADE_IN);
				
			}

			// +++++++++++++++++++++++++++++++++++++++Display block set stop

			return convertView;
		}

		/**
		 * Caches a row's views so recycled rows skip findViewById; editCount is looked up, but the
		 * shown and edited count is the count TextView.
		 */
		static class ViewHolder {
			TextView productTitle, grossPrice, textcurrency;
			TextView subTotal, textSubTotalcurrency;
			ImageView productImage;
			TextView count, textAttribute;
			EditText editCount;
			ImageView editCountDelete, editCountAdd;
			Button deleteButton;
		}

		private final LayoutInflater mInflater;
		public AQuery aQuery;

	}

	// Grid Adapter Class
	public class ThumbAdapter extends BaseAdapter {

		/**
		 * The context goes into this adapter's own final field, which shadows the activity's
		 * static context inside the class; exceptions while creating the inflater or AQuery are
		 * swallowed.
		 */
		public ThumbAdapter(Context c) {
			context = c;
			try {

				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				aQuery = new AQuery(context);
			} catch (Exception e) {
			}
		}

		public int getCount() {
			// Depends on backgroundActivityComp having run, since addToCartArrayBean is assigned
			// only there.
			return addToCartArrayBean.size();
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Create a view for each icon added
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderThumb;
			if (convertView == null) { // if it's not recycled, initialize some

				convertView = mInflater.inflate(R.layout.virtuemart_thumb,
						null);

				holderThumb = new ViewHolder();
				holderThumb.iconImage = (ImageButton) convertView
						.findViewById(R.id.icon_image);
				holderThumb.thumbName = (TextView) convertView
						.findViewById(R.id.txtIconName);

				convertView.setTag(holderThumb);
			} else {
				holderThumb = (ViewHolder) convertView.getTag();
			}

			try {
				// Binds the product name and loads the thumbnail by URL like EfficientAdapter,
				// with target width 300.
				holderThumb.thumbName.setText(addToCartArrayBean.get(
						position).getProductName());
				holderThumb.iconImage.setTag(addToCartArrayBean.get(
						position).getProduct_thumb_image());
				aQuery.id(holderThumb.iconImage).image(
						addToCartArrayBean.get(position)
								.getProduct_thumb_image(), true, true, 300,
						R.drawable.default_thumb_red, null, AQuery.FADE_IN);

			} catch (Exception e) {
				e.printStackTrace();
			}
			((Activity) context).addContentView(viewControl, layoutParamsControl);

			return convertView;
		}

		private final Context context;
		private LayoutInflater mInflater;
		public AQuery aQuery;
	}

	/** The holder used by ThumbAdapter. */
	static class ViewHolder {
		ImageButton iconImage;
		TextView thumbName;

	}

	/**
	 * The adapter shown in the list; selectRecord replaces it with a new instance.
	 */
	private EfficientAdapter adap;

	// +-------------------------------------------------DB-------------------------------------+

	static boolean isDataFromDB = false;

	/**
	 * Loads the logged-out cart from cart_product. Rows are grouped by Product_Id and
	 * Product_Attribute with count(*) as count, so repeated rows for one product and attribute
	 * become one line. Each line goes into both the cart list and the all-cart list, cartSize
	 * becomes the number of lines, and isDataFromDB makes the adapter and onResume treat the rows
	 * as local.
	 */
	public void selectRecord() {
		isDataFromDB = true;
		isEdit = false;
		DBAdapter dbAdapter = null;
		Cursor cur = null;
		editCouponCode.setVisibility(View.GONE);
		applyButton.setVisibility(View.GONE);

		try {

			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			try {
				// A createDataBase failure is only logged, and opening the database is still
				// tried.
				dbAdapter.createDataBase();
			} catch (IOException e) {

				Log.i("*** select ", e.getMessage());
			}
			dbAdapter.openDataBase();

			String query = "SELECT count(*) as count,Product_Id,Product_Name,Product_Price,Product_Attribute,Product_Image,Product_Stock,Product_Quantity,Image_Url FROM cart_product group By Product_Id,Product_Attribute";

			cur = dbAdapter.selectRecordsFromDB(query, null);

			System.out.println("SelectRecordList ::::::::::::"
					+ cur.getCount());

			VirtueMartConstantData.cartSize = cur.getCount();
			if (cur.getCount() > 0) {
				subProductArray = new ArrayList<AddToCartBean>();

				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					AddToCartBean product = new AddToCartBean();
					// Indexes follow the SELECT list: 1 id, 2 name, 3 price, 4 attribute (also
					// used as description), 5 image blob, 6 stock, 7 quantity, 8 image URL.
					product.productAttribute = cur.getString(4);
					product.product_description = cur.getString(4);
					product.productId = cur.getString(1);
					product.productName = cur.getString(2);
					product.productPrice = cur.getString(3);

					product.product_stock = cur.getString(6);
					// Product_Quantity is not aggregated, so SQLite takes it from one row of the
					// group.
					product.quantity = cur.getString(7);

					String quantity = cur.getString(7);
					// A quantity above 1 (a count set in edit mode) is used as stored; a quantity
					// of 1 falls back to the row count. Example: price "4.5" with quantity
					// "12" gives subtotal "54.0"; price "4" with quantity "1" and two grouped rows
					// gives count 2 and subtotal "8".
					if (Integer.valueOf(quantity.trim()) > 1) {

						// A price containing a dot is multiplied as a float, otherwise as an int;
						// a price that is neither throws and ends loading through the outer catch.
						if (product.productPrice.contains(".")) {

							product.subtotal = String.valueOf(Float
									.valueOf(product.productPrice)
									* Float.valueOf(quantity));
							product.count = Integer.valueOf(quantity);

						} else {

							product.subtotal = String.valueOf(Integer
									.valueOf(product.productPrice)
									* Integer.valueOf(quantity));
							product.count = Integer.valueOf(quantity);

						}
					} else {

						if (product.productPrice.contains(".")) {
							product.count = cur.getInt((cur
									.getColumnIndex("count")));
							product.subtotal = String.valueOf(Float
									.valueOf(product.productPrice)
									* Float.valueOf(cur.getFloat((cur
											.getColumnIndex("count")))));

						} else {

							product.count = cur.getInt((cur
									.getColumnIndex("count")));
							product.subtotal = String.valueOf(Integer
									.valueOf(product.productPrice)
									* Integer.valueOf(cur.getInt(cur
											.getColumnIndex("count"))));
						}
					}

					product.image = cur.getBlob(5);
					product.product_thumb_image = cur.getString(8);

					subProductArray.add(product);
					cur.moveToNext();

					// Every row republishes the lists, reallocates the edit arrays and sets a new
					// adapter; after the last row they cover the full list.
					VirtueMartConstantData.setAddToCartBean(subProductArray);
					VirtueMartConstantData.setAllCartBean(subProductArray);
					updatedCount = new String[VirtueMartConstantData
							.getAddToCartBean().size()];
					cart_item_id = new String[VirtueMartConstantData
							.getAddToCartBean().size()];

					adap = new EfficientAdapter(context);

					setListAdapter(adap);
					checkOut.setVisibility(View.VISIBLE);

				}

			} else {
				// An empty table hides every control and shows the empty-cart label.
				editButton.setVisibility(View.GONE);
				editCouponCode.setVisibility(View.GONE);
				applyButton.setVisibility(View.GONE);
				checkOut.setVisibility(View.GONE);
				cartIsEmpty.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The cursor and database are closed whether or not loading failed.
			if (cur != null)
				cur.close();
			dbAdapter.close();
		}
	}

	// Update data

	public void updateRecord() {

		// Saves edit-mode counts without a session. Duplicate rows are merged first, then each
		// list position writes its count, from updatedCount if edited, else the bean's count, to
		// the rows with its Product_Id and, when present, Product_Attribute; selectRecord then
		// reloads. Example: three rows for product 7 without attribute are cut to one, its
		// unedited count 3 is written, and the reload reads quantity "3".
		try {
			// isEdit is set here, but selectRecord at the end clears it again.
			isEdit = true;
			String[] Product_Object = null;
			System.out.println("inside update Record");
			DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
			dbAdapter.openDataBase();
			// Each line keeps one of its rows, which the update below gives the line's count.
			dbAdapter.deleteRecordInDB("cart_product", "rowid NOT IN (SELECT min(rowid) FROM cart_product group By Product_Id,Product_Attribute)", null);

			for (int i = 0; i < VirtueMartConstantData.getAddToCartBean()
					.size(); i++) {
				System.out.println("for ");

				ContentValues initialValues = new ContentValues();
				String Product_Id = "";
				String Product_Attribute = "";
				String Product_Quantity = "";
				System.out.println(":::::::::uPDATE::::::" + updatedCount[i]);
				if (updatedCount[i] != null) {
					System.out.println("::::::::: :: " + updatedCount[i]);
					Product_Quantity = updatedCount[i];
					initialValues.put("Product_Quantity", Product_Quantity);
				} else {

					Product_Quantity = String.valueOf(VirtueMartConstantData
							.getAddToCartBean().get(i).getCount());
					System.out.println("::::::;; quantity ::::::::"
							+ Product_Quantity);

					initialValues.put("Product_Quantity", Product_Quantity);
				}
				System.out.println("::::::::initialValues :"
						+ initialValues.size());

				for (int j = 0; j < initialValues.size(); j++) {
					System.out.println(":::initialValues"
							+ initialValues.get("Product_Quantity"));
				}

				Product_Id = VirtueMartConstantData.getAddToCartBean().get(i)
						.getProductId();

				System.out.println("Product_Id ::::::::" + Product_Id);
				Product_Attribute = VirtueMartConstantData.getAddToCartBean()
						.get(i).getProductAttribute();

				System.out.println("Product_Attribute ::::::::::::"
						+ Product_Attribute);

				try {

					// A row without an attribute is matched by Product_Id alone; otherwise both
					// columns must match.
					if (Product_Attribute == null
							|| Product_Attribute.trim().length() <= 0) {
						// With no attribute, every row for this Product_Id receives the count.
						Product_Object = new String[] { "" + Product_Id };

						dbAdapter.updateRecordsInDB("cart_product",
								initialValues, "Product_Id=? ",
								Product_Object);
						// The print call runs the same update again with the same value and prints
						// how many rows it changed.
						System.out.println("::::::"
								+ dbAdapter.updateRecordsInDB("cart_product",
										initialValues, "Product_Id=?",
										Product_Object));

					} else {
						Product_Object = new String[] { "" + Product_Id,
								Product_Attribute };

						dbAdapter.updateRecordsInDB("cart_product",
								initialValues, "Product_Id=? and Product_Attribute=?",
								Product_Object);
						System.out.println("::::::"
								+ dbAdapter.updateRecordsInDB("cart_product",
										initialValues,
										"Product_Id=? and Product_Attribute=?",
										Product_Object));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				dbAdapter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reload runs even when saving threw, so the list always reflects what the table
		// holds.
		selectRecord();

	}

	// +-------------------------------------------------DB-------------------------------------+

	static boolean isAdded = false;
	static boolean deleteFromCart = false;

	@Override
	public void backgroundActivityResponse(String result) {
		if (!isAdded) {
			isAdded = true;

			isDataFromDB = false;
			fetchData();
			deleteRecord();
		} else {
			if (isEdit)
				checkOut.setVisibility(View.GONE);
			else
				checkOut.setVisibility(View.VISIBLE);

			setListAdapter(adap);
			Toast.makeText(this, this.getString(R.string.vmCartUpdated),
					Toast.LENGTH_SHORT).show();
			hideProgressDialog();

		}

	}

	@Override
	public void backgroundMultiPartActivityResponse(String result) {
		// Checkout stays hidden until fetchData's reply sets it again from isEdit.
		checkOut.setVisibility(View.GONE);
		Toast.makeText(this, this.getString(R.string.vmProductDeleted),
				Toast.LENGTH_SHORT).show();
		fetchData();

	}

	/**
	 * Builds the ADD_TO_CART body from the all-cart list, one cart element per line with product
	 * id, the line's count as quantity, description as attribute, category_id 0, the session id
	 * and attribute_value Size. If the list is not loaded yet, selectRecord reads cart_product
	 * first, which also sets isDataFromDB; when nothing is loaded the result is an empty data
	 * element.
	 */
	public String getXmlFromDB() {
		String xml = "";
		xml += "<data>";
		if (VirtueMartConstantData.getAllCartBean() == null) {
			selectRecord();

			if (VirtueMartConstantData.getAllCartBean() != null) {
				for (int i = 0; i < VirtueMartConstantData.getAllCartBean()
						.size(); i++) {
					xml += "<cart><product_id>"
							+ VirtueMartConstantData.getAllCartBean()
									.get(i).getProductId() + "</product_id>";

					xml += "<quantity>"
							+ VirtueMartConstantData.getAllCartBean().get(i)
									.getCount() + "</quantity>";
					xml += "<attribute>"
							+ VirtueMartConstantData.getAllCartBean().get(i)
									.getProduct_description() + "</attribute>";
					xml += "<category_id>0</category_id>";
					xml += "<session_id>" + ConstantData.session_id
							+ "</session_id>";
					xml += "<attribute_value>Size</attribute_value></cart>";
				}
			}

		} else {
			for (int i = 0; i < VirtueMartConstantData.getAllCartBean().size(); i++) {
				xml += "<cart><product_id>"
						+ VirtueMartConstantData.getAllCartBean().get(i)
								.getProductId() + "</product_id>";

				xml += "<quantity>"
						+ VirtueMartConstantData.getAllCartBean().get(i)
								.getCount() + "</quantity>";
				xml += "<attribute>"
						+ VirtueMartConstantData.getAllCartBean().get(i)
								.getProduct_description() + "</attribute>";
				xml += "<category_id>0</category_id>";
				xml += "<session_id>" + ConstantData.session_id
						+ "</session_id>";
				xml += "<attribute_value>Size</attribute_value></cart>";
			}
		}
		xml += "</data>";
		System.out.println("inside getXml ::::::::::::" + xml);

		return xml;
	}

	/**
	 * Posts the local cart for the current session; the reply goes to backgroundActivityResponse,
	 * which reloads from the server and empties the table while isAdded is false. No progress
	 * dialog is shown for this request.
	 */
	public void addToCart() {
		String url = String.format(VirtueMartStrUrl.ADD_TO_CART,
				ConstantData.session_id);
		String[] strArray = new String[] { url, getXmlFromDB() };

		RequestTaskWithStream requestTask = new RequestTaskWithStream();
		requestTask.delegate = this;
		requestTask.execute(strArray);

	}

	/**
	 * A null where clause deletes every row of cart_product.
	 */
	public void deleteRecord() {

		System.out.println("::::::::::: DELETE RECORD::::::::::: ");
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		dbAdapter.openDataBase();

		dbAdapter.deleteRecordInDB("cart_product", null, null);

		dbAdapter.close();

	}

	/**
	 * Static so it can run without an instance; it uses the static context, so this activity must
	 * have been created first, and it removes only rows matching both Product_Id and
	 * Product_Attribute.
	 */
	public static void deleteRecordById(int pId, String attribute) {

		System.out.println("::::::::::: DELETE RECORD::::::::::: ");
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
		dbAdapter.openDataBase();

		String productId = String.valueOf(pId);
		String[] strArray = new String[] { "" + productId, attribute };

		dbAdapter.deleteRecordInDB("cart_product",
				"Product_Id=? and Product_Attribute=?", strArray);

		dbAdapter.close();

	}

}
