/*
 * Lets the user write a comment and pick a rating from a spinner, then posts both to the server as
 * an XML body through RequestTaskWithStream, with this activity as the delegate. getXml builds the
 * body from the product id, the HTML-escaped comment, the selected rating and the device address,
 * and stores the rating in user_rating. When the reply carries code 1, backgroundActivityResponse
 * appends a matching ReviewsBean to the first product in VirtueMartConstantData and opens
 * ReviewListActivity. Code 2 arrives through codeError, which shows a notice and closes the
 * screen.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * Implements the delegate so the request task reports back through backgroundActivityResponse,
 * codeError and timeOut.
 */
public class Add_ReviewActivity extends BaseActivity implements RequestTaskWithStreamDelegate {
	private TabViewVm tabView;
	private TabHostProviderVm tabProvider;
	Button postReview;
	EditText comment;
	Spinner spinner;
	 ReviewsBean reviewBean;
	Context context;
	 /**
	  * Set in getXml from the spinner, then reused when the local review entry is built after a
	  * successful post.
	  */
	 String user_rating;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		
		tabProvider = new TabbarViewVm(this);
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtuemart_add_review_layout);
		setContentView(tabView.render(tabId));
		
		context=this;
		// Runs before any click can reach PostReview, which reads VirtueMartStrUrl.ADD_REVIEW.
		VirtueMartStrUrl.setURL(context);
		comment=(EditText)findViewById(R.id.txtComment);
		spinner=(Spinner)findViewById(R.id.spinner);
		// getXml casts the selected item to String, which holds for entries loaded from a string
		// array resource.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.rating_array,android.R.layout.simple_spinner_item);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		postReview=(Button)findViewById(R.id.btnPostReview);
		postReview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The check uses the trimmed text, so a comment of only spaces shows the error and
				// sends nothing.
				if(comment.getText().toString().trim().length()>0)
				PostReview();
				else
				{
					comment.setError(getString(R.string.value_requires));
				}
			}
		});
		
		
	}

	// Returns the first non-loopback address of this device, or null.
	public static String getipAddress() {
		try {
			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration<?> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		catch (SocketException ex) {
			// On failure the method falls through and returns null; string concatenation in getXml
			// then writes the text "null".
			Log.e("Socket exception in GetIP Address of Utilities", ex.toString());
		}
		return null;
	}
	

/**
 * With product id 5, comment "Nice" and rating "4" this yields
 * <data><product_id>5</product_id><description>Nice</description><user_rating>4</user_rating><lastip>…</lastip></data>.
 */
public String getXml()
{
	String xml="";
	String ipAddress=getipAddress();
	xml=xml+"<data>";

	user_rating=(String)spinner.getSelectedItem();
	String comment=this.comment.getText().toString();
	 xml=xml+"<product_id>"+VirtueMartConstantData.productReviewID+"</product_id>";
	 // Only the user text is escaped, so "a<b" becomes "a&lt;b" and cannot break the element.
	 xml=xml+"<description>"+TextUtils.htmlEncode(comment)+"</description>";
	 // The rating and the address are inserted as they are, without escaping.
	 xml=xml+"<user_rating>"+user_rating+"</user_rating>";
	 xml=xml+"<lastip>"+ipAddress+"</lastip>";
	 xml=xml+"</data>";

	
	return xml;
}
public void PostReview()
{
	// backgroundActivityResponse and timeOut hide this dialog; codeError hides it only for code 2.
	showProgressDialog();
	
	// With no format arguments, this yields the URL text unchanged.
	String url=String.format(VirtueMartStrUrl.ADD_REVIEW);
	// The task gets the URL first and the XML body second.
	String[] strArray = {url, getXml()};
	RequestTaskWithStream requestTask = new RequestTaskWithStream();
	// The delegate is set before execute so the callbacks reach this activity.
	requestTask.delegate = this;
	requestTask.execute(strArray);
	
}
	@Override
	public void backgroundActivityResponse(String responseData) {
		
		// Replies without a <code> element skip all parsing and only reach the hide at the end.
		if (responseData.contains("<code>")) {
			String codeContent;
			int code =0,startC = 0,endC = 0;
			String startCdata = null,startCode = null,endCdata = null,endCode = null;
			try {
				// Filtering happens first so that every later index refers to the filtered text.
				responseData = CommonMethods.filterResponse(responseData);
				
				startCode = "<code>";
				endCode = "</code>";
				startC = responseData.indexOf(startCode);
				endC = responseData.indexOf(endCode);
				startCdata = "<![CDATA[";
				// The end marker omits ">", so its index lands on the first "]".
				endCdata = "]]";
				int codestart = responseData.indexOf(startCdata);
				int codeend = responseData.indexOf(endCdata);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The offset 6 is the length of "<code>". For example, "<code><![CDATA[1]]></code>"
			// gives "<![CDATA[1]]>", and the lines below then take substring(9, 10), which is "1".
			codeContent = responseData.substring(responseData.indexOf("<code>") + 6, responseData.indexOf("</code>"));
			int startC1 = codeContent.indexOf(startCdata);
			int endC1 = codeContent.indexOf(endCdata);
			// For "<code>1</code>", startC1 is -1 and the substring call becomes (8, -1), which
			// throws and sends control to the fallback below.
			try {
				code = Integer.valueOf(codeContent.substring(startC1
						+ startCdata.length(), endC1));
				
			} catch (Exception e) {
			
				// No CDATA section: read the code directly between the tags
				code = Integer.parseInt(responseData.substring(
						startC + startCode.length(), endC));
			}
		
			// Codes other than 1 add no entry and only close the dialog.
			if (code == 1) {
				String message = context.getString(R.string.VmreviewPostedSuccessfully);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());
					// Both branches fill a new entry the same way; one appends it to the existing
					// list, the other starts a fresh list. An empty product list makes get(0)
					// throw, which the catch only prints.
					if (VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean() != null
							&& VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().size() > 0) {
						ArrayList<ReviewsBean> r = VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean();
						ReviewsBean rv = new ReviewsBean();
						// The entry keeps the raw comment text, not the escaped form sent in the
						// XML.
						rv.setReview_content(comment.getText().toString());
						rv.setRating(user_rating);
						rv.setUsername(ConstantData.username);
						rv.setCreate_date(currentDateandTime);
						r.add(rv);
						VirtueMartConstantData.getProductArrayList().get(0).setReviewsBean(r);
					} else {
						ArrayList<ReviewsBean> r = new ArrayList<ReviewsBean>();
						ReviewsBean rv = new ReviewsBean();
						rv.setReview_content(comment.getText().toString());

						rv.setRating(user_rating);
						rv.setUsername(ConstantData.username);
						rv.setCreate_date(currentDateandTime);
						r.add(rv);
						VirtueMartConstantData.getProductArrayList().get(0).setReviewsBean(r);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideProgressDialog();
				Intent intent = new Intent(Add_ReviewActivity.this,ReviewListActivity.class);
				// If ReviewListActivity is already on the back stack, the activities above it are
				// cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			
		}
			
	
	}
		// Runs for every reply, including after the success branch has already hidden the dialog.
		hideProgressDialog();
}

	@Override
	public void codeError(int code) {
		// Only code 2 gets a response here; other codes are ignored.
		if(code==2)
		{hideProgressDialog();
		String message = context.getString(R.string.reviewAlreadyPosted);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
		}
	}

	@Override
	public void timeOut() {
		// A timeout only removes the dialog, so the typed comment stays and can be sent again.
		hideProgressDialog();
	}


}
