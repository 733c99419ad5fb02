/*
 * Posts to a URL on a background thread with the shared HTTP client. On the UI thread it then
 * reads the numeric code from the response's code element and routes the response to a
 * RequestTaskDelegate. Codes 1, 2, 4 and 5 go to backgroundActivityComp, 3 goes to timeOut, and
 * anything else, including a code that cannot be read, goes to codeError.
 */
package com.fennono.data;

import android.os.AsyncTask;

import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.myApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestTask extends AsyncTask<String, RequestTaskDelegate, String>
		implements ConnectionReleaseTrigger {

	public RequestTaskDelegate delegate;

	/**
	 * Only uri[0] is used. Encoding, URL and I/O failures return an error XML with no code
	 * element, which onPostExecute later reports as codeError(0); other exceptions return null,
	 * which ends the same way.
	 */
	@Override
	protected String doInBackground(String... uri) {
		String responseString = null;

		System.out.println("@@ URL :" + uri[0]);

		try {
			DefaultHttpClient httpClient = myApplication.getHttpClient();

			System.out.println("Param :::::::::::" + uri[0]);

			HttpPost httpPost = new HttpPost(uri[0]);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();
			System.out.println(":::::::::::::::"
					+ httpEntity.getContentEncoding());

			responseString = EntityUtils.toString(httpEntity, HTTP.UTF_8);

		} catch (UnsupportedEncodingException e) {
			responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		} catch (MalformedURLException e) {
			responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		} catch (IOException e) {
			responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		} catch (IllegalStateException ise) {
		} catch (NullPointerException npe) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	protected void onProgressUpdate(String response) {
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		int code = 0;
		String startCode = null;
		int startC = 0;
		int endC = 0;
		String startCdata = null;
		try {
			response = CommonMethods.filterResponse(response);
			System.out.println("@@@ response ::" + response);
			startCode = "<code>";
			String endCode = "</code>";
			startC = response.indexOf(startCode);
			endC = response.indexOf(endCode);

			startCdata = "<![CDATA[";
			String endCdata = "]]";
			int startCD = response.indexOf(startCdata);
			int endCD = response.indexOf(endCdata);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A missing tag makes indexOf return -1 and substring throw, and the outer catch turns
			// that into codeError with the code still 0.
			String codeContent = response.substring(
					response.indexOf("<code>") + 6,
					response.indexOf("</code>"));
			int startCDa = codeContent.indexOf(startCdata);
			int endCDa = codeContent.indexOf("]]");

			// First tries a CDATA-wrapped code. For <code><![CDATA[1]]></code> the content starts
			// at 0, the prefix is 9 characters long and ]] sits at 10, giving 1. Plain content
			// such as <code>3</code> makes substring(8, -1) throw, so the fallback parses the text
			// between the tags directly, giving 3.
			try {
				code = Integer.valueOf(codeContent.substring(startCdata.length()
						+ startCDa, endCDa));
			} catch (Exception e) {
				code = Integer.parseInt(response.substring(startCode
						.length() + startC, endC));
			}
			System.out.println("Code Value is ::> " + code);

			switch (code) {
			case 1:
				delegate.backgroundActivityComp(response);
				break;
			/**
			 * right now, identical handling
			 */
			case 2:
			case 4:
			case 5:
				delegate.backgroundActivityComp(response);
				break;
			case 3:
				delegate.timeOut();
				break;
			default:
				delegate.codeError(code);
				break;
			}
		} catch (Exception e) {
			System.out.println("Connection Problem coede :" + code);
			e.printStackTrace();
			delegate.codeError(code);
		}

	}

	@Override
	public void abortConnection() throws IOException {

	}

	@Override
	public void releaseConnection() throws IOException {

	}
}
