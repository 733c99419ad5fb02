/*
 * Lists the logged-in user's orders inside a tab layout and lets the user log out. fetchData sends
 * the account URL through RequestTask, and backgroundActivityComp parses each order_detail element
 * into a MyAccountBean. The resulting list goes both into the static accountArrayBean and into
 * VirtueMartConstantData, and EfficientAdapter binds it to the list view. onResume reuses the
 * stored list when one exists and fetches otherwise. Logout posts to the logout URL on a worker
 * thread; only a success code clears the session fields and returns to Login.
 */
package com.fennono.VirtueMart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.VirtueMart.util.myApplication;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyAccountActivity extends BaseListActivity implements RequestTaskDelegate {

	TextView txtNorecord;
	Button btnRefreshInbox;
	Document doc;
	/**
	 * Static so that the static nested EfficientAdapter can index the same list without holding
	 * the activity.
	 */
	static MyAccountBean accountBean;
	static ArrayList<MyAccountBean> accountArrayBean;
	private EfficientAdapter adap;
	Context context;
	TextView txtGroup;
	ImageButton bttnLogOut;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		// The tab index looked up here is passed to render below, which draws the tab bar with
		// that tab selected.
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Altro");

		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.vm_my_account_layout);
		setContentView(tabView.render(tabId));

		context = this;

		txtNorecord = (TextView) findViewById(R.id.txtRecord);
		txtGroup = (TextView) findViewById(R.id.txtGroup);
		btnRefreshInbox = (Button) findViewById(R.id.btnRefreshInbox);

		txtGroup.setText(context.getString(R.string.myAccountLabel));

		// Must run before any fetchData call, because fetchData formats
		// VirtueMartStrUrl.MY_ACCOUNT.
		VirtueMartStrUrl.setURL(context);
		adap = new EfficientAdapter(context);

		btnRefreshInbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					fetchData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bttnLogOut = (ImageButton) findViewById(R.id.bttnLogOut);
		// The logout button appears only when a non-blank session id is held.
		if (ConstantData.session_id.trim().length() > 0) {
			bttnLogOut.setVisibility(View.VISIBLE);
		} else {
			bttnLogOut.setVisibility(View.GONE);
		}
		bttnLogOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyAccountActivity.this);
				AlertDialog alertDialog = builder.create();

				alertDialog.setTitle(R.string.btnLogOut);
				alertDialog.setMessage(getText(R.string.aDialog_logout));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getText(R.string.btnYes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Logoff from website, on a thread of its own: the UI thread
								// may not open connections.
								new Thread() {
									public void run() {
										try {
											DefaultHttpClient httpClient = myApplication
													.getHttpClient();
											// The logout URL template takes the user id first and
											// the session id second, so the argument order must
											// match it.
											String url = String.format(
													ConstantData.LOGOUT_URL,
													ConstantData.user_id,
													ConstantData.session_id);
											HttpPost post = new HttpPost(url);
											// Execute HTTP Post Request
											HttpResponse httpResponse = httpClient
													.execute(post);
											HttpEntity httpEntity = httpResponse
													.getEntity();
											String response = EntityUtils
													.toString(httpEntity);
											// Filter response to ignore unwanted tags
											String sResponse = CommonMethods
													.filterResponse(response);
											// The filtered response is accepted in either its
											// CDATA or its plain form; any other reply, or any
											// exception, leaves the session and the screen as they
											// were, with no message.
											if (sResponse
													.contains("<code><![CDATA[1]]></code>")
													|| sResponse
															.contains("<code>1</code>")) {
												// The session and the screens change on the UI thread.
												runOnUiThread(new Runnable() {
													public void run() {
														// The chained assignment sets all three session
														// fields to the empty string, which also hides the
														// logout button next time onCreate runs.
														ConstantData.session_id = ConstantData.user_id = ConstantData.username = "";
														Intent intent = new Intent(
																MyAccountActivity.this,
																Login.class);
														// CLEAR_TOP together with finish() drops this
														// screen, so Back from Login cannot return to the
														// account list.
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
														finish();
													}
												});
											}
										} catch (Exception e) {

										}
									}
								}.start();
							}
						});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getText(R.string.btnCancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Nothing to do
							}
						});
				alertDialog.show();

			}
		});

	}

	/**
	 * Shows the progress dialog before the request; RequestTask then calls exactly one of
	 * backgroundActivityComp, codeError or timeOut, and each of these hides the dialog again.
	 */
	public void fetchData() {
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.MY_ACCOUNT,
				ConstantData.session_id);
		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(url);
	}

	/**
	 * Builds a new list on every call and replaces the previous one. For example, a response with
	 * three order_detail elements yields three beans and hides txtNorecord, while a response with
	 * none yields an empty list and shows it.
	 */
	public void backgroundActivityComp(String responseString) {

		doc = XmlParser.XMLfromString(responseString);

		accountArrayBean = new ArrayList<MyAccountBean>();
		NodeList nodeList = doc.getElementsByTagName("order_detail");
		for (int i = 0; i < nodeList.getLength(); i++) {
			// A fresh bean for each element, so that the entries in the list never share fields.
			accountBean = new MyAccountBean();

			Node nd = nodeList.item(i);
			// getElementsByTagName returns only element nodes, so this cast holds.
			Element e = (Element) nd;

			accountBean.setOrder_date(ConstantData.getTagValue(e, "order_date"));
			accountBean
					.setOrder_total(ConstantData.getTagValue(e, "order_total"));
			accountBean.setOrder_id(ConstantData.getTagValue(e, "order_id"));
			accountBean.setOrder_number(ConstantData
					.getTagValue(e, "order_number"));
			accountBean
					.setOrder_status(ConstantData.getTagValue(e, "order_status"));
			
			accountArrayBean.add(accountBean);
		}

		// Storing the list here is what lets onResume skip the network on later visits.
		VirtueMartConstantData.setAccountBean(accountArrayBean);
		if (VirtueMartConstantData.getAccountBean() == null
				|| VirtueMartConstantData.getAccountBean().size() == 0) {

			txtNorecord.setVisibility(View.VISIBLE);
		} else {
			txtNorecord.setVisibility(View.GONE);
		}

		setListAdapter(adap);
		setListAdapter(adap);

		hideProgressDialog();
	}

	/**
	 * The code itself is ignored; the previous list and adapter stay as they were.
	 */
	public void codeError(int code) {
		hideProgressDialog();

	}

	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean action = false;
		// Back sends the whole task to the background instead of finishing this activity, after
		// clearing attributeName.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VirtueMartConstantData.attributeName = "";
			moveTaskToBack(false);
			action = true;
		} else {
			action = super.onKeyDown(keyCode, event);
		}
		return action;
	}

	/**
	 * getCount reads the list stored in VirtueMartConstantData, while getView indexes
	 * accountArrayBean; the two line up because backgroundActivityComp assigns the same list to
	 * both.
	 */
	public static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context = context;

			try {
				mInflater = LayoutInflater.from(context);
			} catch (Exception e) {
			}
		}

		public int getCount() {
			int count = 0;

			// Reports zero rows when no list has been stored yet.
			if (VirtueMartConstantData.getAccountBean() != null)
				count = VirtueMartConstantData.getAccountBean().size();
			return count;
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

			// A row view is inflated only when there is none to recycle; its child lookups are
			// cached in a ViewHolder kept in the view's tag.
			if (convertView == null) {
				System.out.println("inside View ");

				convertView = mInflater.inflate(R.layout.vm_my_account_adapter,
						null);

				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textOrderNumber);
				holder.textStatus = (TextView) convertView
						.findViewById(R.id.textStatus);
				holder.grossPrice = (TextView) convertView
						.findViewById(R.id.textTotal);
				holder.lblDate = (TextView) convertView
						.findViewById(R.id.lblDate);
				convertView.setTag(holder);
			} else { 

				holder = (ViewHolder) convertView.getTag();
			}  

			// The listener is replaced on every bind, so a recycled row opens the order at the
			// position it now shows, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					Intent i = new Intent(context, MyAccountDetailActivity.class);
					i.putExtra("ORDER_ID",accountArrayBean.get(position).getOrder_id());
					context.startActivity(i); 
				}
			});

			holder.productTitle.setText(accountArrayBean.get(position).getOrder_number());
			holder.productTitle.setTextSize(15);

			// Turns the HTML entity for the euro sign into the character itself, so a total such
			// as "12,00 &euro;" displays as "12,00 €".
			holder.grossPrice.setText(accountArrayBean.get(position).getOrder_total().replace("&euro;", "€"));
			holder.textStatus.setText(accountArrayBean.get(position).getOrder_status());
			holder.lblDate.setText(accountArrayBean.get(position).getOrder_date());
			return convertView;
		}

		static class ViewHolder {
			TextView productTitle;
			 TextView lblDate;
			TextView grossPrice;
			TextView textStatus;
			ImageView productImage;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored but empty list shows the no-record text without refetching; only a null list
		// triggers fetchData, and otherwise the refresh button is the way to reload.
		if (VirtueMartConstantData.getAccountBean() != null) {

			if (VirtueMartConstantData.getAccountBean().size() > 0) {
				setListAdapter(adap);
				txtNorecord.setVisibility(View.GONE);
			} else
				txtNorecord.setVisibility(View.VISIBLE);
		} else {
			fetchData();
		}
	}

}
