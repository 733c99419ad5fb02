/*
 * Runs a PayPal checkout for the current cart and routes its outcome. onCreate saves three ids
 * from the intent extras and shows an empty title and info pair, then a worker thread calls
 * initLibrary, which builds the payment from VirtueMartConstantData, copies the ids there and
 * starts the checkout activity for a result. The thread then posts a success or failure message to
 * hRefresh, and only failure changes the screen. onActivityResult turns the result code into the
 * static resultTitle, resultInfo and resultExtra fields and either opens ConfirmActivity or
 * finishes.
 */
package com.fennono.VirtueMart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PayPalExample extends Activity implements OnClickListener {

	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;

	public static final String build = "10.12.09.8053";

	/**
	 * Request code for the checkout activity; onActivityResult ignores results carrying any other
	 * code.
	 */
	private static final int request = 1;

	/**
	 * Static, so the last outcome stays readable from other classes after this activity finishes.
	 */
	public static String resultTitle;// this is self set from the result of
										// transaction
	public static String resultInfo;// this is self set from the result of
									// transaction
	public static String resultExtra;// this is self set from the result of
										// transaction

	CheckoutButton launchSimplePayment;
	Button exitApp;
	EditText enterPreapprovalKey;

	ScrollView scroller;
	LinearLayout layoutSimplePayment, layoutChainedPayment, layoutSplitPayment,
			layoutPreapproval;

	TextView title, info, labelSimplePayment, labelChainedPayment,
			labelParallelPayment, labelPreapproval, labelKey, appVersion,
			extra;

	/**
	 * Copied from the intent extras in onCreate and into VirtueMartConstantData in initLibrary.
	 */
	String ship_to_info_id;
	String shipping_rate_id;
	String payment_method_id;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; INITIALIZE_SUCCESS has no case, so success leaves the screen unchanged.
	 */
	Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INITIALIZE_FAILURE:
					showFailure();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
		// Without extras the three ids stay null and null is what initLibrary copies.
		if (b != null) {
			ship_to_info_id = b.getString("ship_to_info_id");
			shipping_rate_id = b.getString("shipping_rate_id");
			payment_method_id = b.getString("payment_method_id");
		}

		// The screen stays blank until showFailure writes into these two views.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(this);
		info = new TextView(this);
		layout.addView(title);
		layout.addView(info);
		setContentView(layout);

		// Keeps payment building and checkout off the UI thread; the result goes back through
		// hRefresh because this thread must not touch views.
		Thread libraryInitializationThread = new Thread() {
			public void run() {

				System.out
						.println(":::::::::::::::::inside PayPal Example");

				initLibrary();

				// Checked only after initLibrary returns, so a throw inside it ends the thread
				// without posting any message.
				if (PayPal.getInstance().isLibraryInitialized()) {
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}

		};

		libraryInitializationThread.start();
	}

	/**
	 * Reached only from hRefresh on the main thread, which is what allows these view changes.
	 */
	public void showFailure() {
		title.setText("FAILURE");
		info.setText("Could not initialize the PayPal library.");
		title.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on a separate thread so the UI can continue working. Builds the
	 * payment and starts the PayPal checkout.
	 */
	private void initLibrary() {
		System.out.println(":::::::::::::::::initLibrary");
		new PayPalPayment();

		PayPal pp = PayPal.getInstance();

		PayPalPayment newPayment = exampleSimplePayment();

		Intent checkoutIntent = pp.checkout(newPayment, this,
				new ResultDelegate());
		// Stored in shared static data before checkout starts, so they outlive this activity,
		// which finishes on cancel or failure.
		VirtueMartConstantData.ship_to_info_id = ship_to_info_id;
		VirtueMartConstantData.shipping_rate_id = shipping_rate_id;
		VirtueMartConstantData.payment_method_id = payment_method_id;

		startActivityForResult(checkoutIntent, request);

	}

	/**
	 * Builds a simple payment from the cart contents.
	 */
	private PayPalPayment exampleSimplePayment() {
		PayPalPayment newPayment = new PayPalPayment();
		// The currency is fixed to USD whatever the cart prices are.
		newPayment.setCurrencyType("USD");

		System.out
				.println("VirtueMartConstantData.getCheckOutStep3Bean().getPayPalBean().getRecipient()"
						+ VirtueMartConstantData.getCheckOutStep3Bean()
								.getPayPalBean().getRecipient());

		newPayment.setRecipient(VirtueMartConstantData.getCheckOutStep3Bean()
				.getPayPalBean().getRecipient());
		// The subtotal comes from the first entry of the step-3 total amounts, so an empty list
		// throws here.
		newPayment.setSubtotal(new BigDecimal(VirtueMartConstantData
				.getCheckOutStep3Bean().getTotalAmountBean().get(0)
				.getTotal_price_float()));

		System.out
				.println("VirtueMartConstantData.getCheckOutStep3Bean().getTotalAmountBean().get(0).getSubtotal_price_float()"
						+ VirtueMartConstantData.getCheckOutStep3Bean()
								.getTotalAmountBean().get(0)
								.getSubtotal_price_float());

		System.out
				.println("VirtueMartConstantData.getCheckOutStep3Bean().getTotalAmountBean().get(0).getSubtotal_price_float()"
						+ VirtueMartConstantData.getCheckOutStep3Bean()
								.getTotalAmountBean().get(0)
								.getTotal_price_float());

		// Create a basic PayPalInvoiceData.
		PayPalInvoiceData invoice = new PayPalInvoiceData();

		// One invoice item per cart product: a product with price "9.99" and quantity "3" becomes
		// unit price 9.99 and quantity 3.
		for (int i = 0; i < VirtueMartConstantData.getProductArrayList()
				.size(); i++) {
			PayPalInvoiceItem item1 = new PayPalInvoiceItem();

			item1.setName(VirtueMartConstantData.getProductArrayList().get(i)
					.getProduct_name());

			item1.setUnitPrice(new BigDecimal(VirtueMartConstantData
					.getProductArrayList().get(i).getPrice()));

			item1.setQuantity(Integer.valueOf(VirtueMartConstantData
					.getProductArrayList().get(i).getQuantity()));

			invoice.getInvoiceItems().add(item1);
		}

		newPayment.setInvoiceData(invoice);
		newPayment.setMerchantName("");

		return newPayment;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode and resultCode both come from the checkout started in initLibrary.
		if (requestCode == request) {
			System.out.println(":: RESULT CODE ::::::::::" + requestCode
					+ "::::::::::::" + resultCode);
			switch (resultCode) {
				case Activity.RESULT_OK:
					resultTitle = "SUCCESS";

					Intent i = new Intent(PayPalExample.this,
							ConfirmActivity.class);
					// CLEAR_TOP removes activities above an existing ConfirmActivity instance in
					// the task instead of stacking another.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(i);
					return;
				case Activity.RESULT_CANCELED:
					resultTitle = "CANCELED";
					resultInfo = "The transaction has been cancelled.";
					resultExtra = "";
					finish();
					return;

				// Code 2 reads the error message and id from the returned intent; an ERROR_ID of
				// "123" gives resultExtra "Error ID: 123".
				case 2:

					resultTitle = "FAILURE";
					resultInfo = data
							.getStringExtra("com.paypal.android.ERROR_MESSAGE");
					resultExtra = "Error ID: "
							+ data.getStringExtra("com.paypal.android.ERROR_ID");

					finish();
					System.out
							.println("data.getStringExtra(PayPalActivity.EXTRA_ERROR_ID)"
									+ data.getStringExtra("com.paypal.android.ERROR_ID"));
					break;

				// Any other code leaves the result fields and this activity as they are.
				default:
					break;
			}

			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(PayPalExample.this,
						ConfirmActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Opens the database, deletes from the cart_product table and closes it again, so no
	 * connection outlives the call.
	 */
	public void deleteRecord() {
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		dbAdapter.openDataBase();

		dbAdapter.deleteRecordInDB("cart_product", null, null);

		dbAdapter.close();

	}

}
