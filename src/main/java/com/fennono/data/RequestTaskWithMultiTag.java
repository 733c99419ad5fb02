/*
 * Posts form fields as a multipart request in the background, then sorts the server's reply by a
 * numeric code. doInBackground takes the URL followed by name/value pairs. Its returned string
 * reaches onPostExecute on the UI thread, which filters it, extracts the code and calls the
 * delegate. The delegate field must be assigned before execute, since onPostExecute calls it
 * without a check.
 */
package com.fennono.data;

import android.os.AsyncTask;

import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.myApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RequestTaskWithMultiTag extends
		AsyncTask<String, RequestTaskWithStreamDelegate, String> {

	public RequestTaskWithMultiTagDelegate delegate;

	@Override
	protected String doInBackground(String... params) {

		// Returned unchanged when building or executing the request throws, so onPostExecute still
		// gets a string to parse.
		String responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		try {
			System.out.println("Params[o]" + params[0]);

			HttpClient httpClient = myApplication.getHttpClient();

			HttpContext localContext = new BasicHttpContext();

			HttpPost httpPost = new HttpPost(params[0]);

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			if (params.length > 1) {
				// params after the URL are name/value pairs
				for (int i = 1; i < params.length; i++) {

					// A pair whose name is null or empty is skipped, and the i++ below still steps
					// past its value. Example: URL, "a", "1", "", "2", "b", "3" sends a=1 and b=3.
					if (params[i] != null && !params[i].equalsIgnoreCase("")) {
						entity.addPart(params[i], new StringBody(params[i + 1], Charset.forName("UTF-8")));
					}
					i++;

				}

			}

			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost,
					localContext);

			responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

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

		System.out.println("Response ::" + sResponse);

		sResponse = CommonMethods.filterResponse(sResponse);
		int code = 0;
		try {
			String startCode = "<code>";
			String endCode = "</code>";

			int startC = sResponse.indexOf(startCode);
			int endC = sResponse.indexOf(endCode);

			int startCdata = "<![CDATA[".length();
			String endCdata = "]]";

			// Takes the first CDATA section anywhere in the filtered response, not only one inside
			// <code>. If that text is not a number, the fallback reads the plain text between
			// <code> and </code>.
			int CtDatastartCode = sResponse.indexOf("<![CDATA[");
			int CtDataendCode = sResponse.indexOf(endCdata);

			try {
				code = Integer.valueOf(sResponse.substring(CtDatastartCode
						+ startCdata, CtDataendCode));
			} catch (Exception e) {
				code = Integer.parseInt(sResponse.substring(startC
						+ startCode.length(), endC));
			}

			// Codes 1, 4 and 5 deliver the body, 3 means timeout, and any other code is only
			// reported.
			switch (code) {

			case 5:
			case 4:
			case 1:
				delegate.backgroundMultiPartActivityResponse(sResponse);
				break;
			case 3:
				delegate.timeOut();
				break;
			default:
				delegate.codeError(code);
				break;
			}
		} catch (Exception e) {
			System.out.println("Connection Problem :");
			e.printStackTrace();
			// 0 when parsing throws.
			delegate.codeError(code);
		}

	}
}
