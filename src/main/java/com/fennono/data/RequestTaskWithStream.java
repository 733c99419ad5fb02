/*
 * Posts a raw string body to a URL in the background and routes the reply by a numeric code. The
 * URL and body are the first two execute arguments. The reply string passes from doInBackground to
 * onPostExecute, which filters it, parses the code and calls the delegate. Unlike the multipart
 * task, this one looks for the CDATA code only inside the <code> element. Codes 2, 5 and 6 deliver
 * the body as well as reporting the code.
 */
package com.fennono.data;

import android.os.AsyncTask;
import android.util.Log;

import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.myApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestTaskWithStream extends
		AsyncTask<String, RequestTaskWithStreamDelegate, String> {

	public RequestTaskWithStreamDelegate delegate;

	@Override
	protected String doInBackground(String... params) {

		// Returned when the request throws, so onPostExecute always receives a string.
		String responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		try {
			System.out.println("Params[o]" + params[0]);
			// Expects at least two params, the URL and the body, which is not logged.
			DefaultHttpClient httpClient = myApplication.getHttpClient();

			HttpPost httpPost = new HttpPost(params[0]);

			StringEntity strEntity = new StringEntity(params[1]);
			httpPost.setEntity(strEntity);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

		} catch (UnsupportedEncodingException e) {

		} catch (MalformedURLException e) {

		} catch (IOException e) {
		}
		return responseString;
	}

	protected void onProgressUpdate(String sResponse) {

	}

	@Override
	protected void onPostExecute(String sResponse) {
		super.onPostExecute(sResponse);
		int code = 0;
		System.out.println("sResponse :" + sResponse);
		try {
			sResponse = CommonMethods.filterResponse(sResponse);

			String startCode = "<code>";
			String endCode = "</code>";

			int startC = sResponse.indexOf(startCode);
			int endC = sResponse.indexOf(endCode);

			int startCdata = "<![CDATA[".length();
			String endCdata = "]]";

			// text between <code> and </code>
			String codeContent = sResponse.substring(
					sResponse.indexOf("<code>") + "<code>".length(),
					sResponse.indexOf("</code>"));
			// Example: for "<code><![CDATA[1]]></code>", codeContent is "<![CDATA[1]]>". The
			// marker sits at 0 and "]]" at 10, so substring(9, 10) gives "1".
			int CtDatastartCode = codeContent.indexOf("<![CDATA[");
			int CtDataendCode = codeContent.indexOf(endCdata);

			try {
				code = Integer.valueOf(codeContent.substring(CtDatastartCode
						+ startCdata, CtDataendCode));
			} catch (Exception e) {
				// Fallback for a code written without CDATA. For example, "<code>3</code>" gives
				// 3.
				code = Integer.parseInt(sResponse.substring(startC
						+ startCode.length(), endC));
			}
			Log.e("code", "" + code);
			// 1 delivers the body and 3 means timeout. 2, 5 and 6 report the code and then still
			// deliver the body. Other codes are only reported.
			switch (code) {
			case 1:
				delegate.backgroundActivityResponse(sResponse);
				break;

			case 3:
				delegate.timeOut();
				break;

			case 6:
			case 2:
			case 5:
				delegate.codeError(code);
				delegate.backgroundActivityResponse(sResponse);
				break;

			default:
				delegate.codeError(code);
				break;
			}

		} catch (Exception e) {
			System.out.println("Connection Problem code :" + code);
			e.printStackTrace();
			// A parse failure reports 0.
			delegate.codeError(code);
		}
	}
}
