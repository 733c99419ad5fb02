/*
 * Makes the same background POST as RequestTask and is used to fetch the configuration; the
 * response goes to a RequestTaskDelegate according to its code. Codes 1, 4 and 5 go to
 * backgroundActivityComp, 3 goes to timeOut, and every other value, 2 included, goes to codeError.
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

public class RequestTaskConfig extends AsyncTask<String, RequestTaskDelegate, String> implements ConnectionReleaseTrigger {
	public RequestTaskDelegate delegate;

	@Override
	protected String doInBackground(String... uri) {
		String responseString = null;

		System.out.println("@@ URL :" + uri[0]);

		try {
			DefaultHttpClient httpClient = myApplication.getHttpClient();
			HttpPost httpPost = new HttpPost(uri[0]);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();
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
		try {
			response = CommonMethods.filterResponse(response);
			System.out.println("response" + response);
			// Without a code element the code stays 0 and falls through to codeError.
			if (response.contains("<code>")) {
				String codeContent = response.substring(response.indexOf("<code>") + 6, response.indexOf("</code>"));
				System.out.println("w:::::::::::::::" + codeContent);
				// For content <![CDATA[1]]> the search for <!CDATA[ returns -1, so the start works
				// out to 9 and the end is the index of ]]>, which is 10, giving 1. A plain number
				// without ]]> makes substring throw, and the catch reports codeError(0).
				code = Integer.valueOf(codeContent.substring(codeContent.indexOf("<!CDATA[") + 10, codeContent.indexOf("]]>")));
			}
			switch (code) {
			case 1:
				delegate.backgroundActivityComp(response);
				break;
			case 4:
				delegate.backgroundActivityComp(response);
				break;
			case 5:
				delegate.backgroundActivityComp(response);
				break;
			case 3:
				delegate.timeOut();
				break;
			default:
				System.out.println("code:" + code);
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
