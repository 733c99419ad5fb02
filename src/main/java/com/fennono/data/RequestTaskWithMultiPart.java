/*
 * Uploads a bitmap as a JPEG part of a multipart POST, with optional text fields, using the shared
 * HTTP client. On the UI thread it then reads the plain integer inside the code element and routes
 * the result to a RequestTaskWithMultiPartDelegate. Codes 1, 4 and 5 reach
 * backgroundMultiPartActivityResponse, 3 reaches timeOut, other values reach codeError, and any
 * failure to read the code reports codeError(2).
 */
package com.fennono.data;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.myApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RequestTaskWithMultiPart extends
		AsyncTask<String, RequestTaskWithStreamDelegate, String> {

	public RequestTaskWithMultiPartDelegate delegate;

	Bitmap bitmap = null;
	String imageName = "";
	String imageTag = "";

	/**
	 * Keeps the bitmap, the part name and the file name for doInBackground, which sends the bitmap
	 * under imageTag with imageName as its file name.
	 */
	public RequestTaskWithMultiPart(Bitmap bitmap, String imageName,
			String imageTag) {

		this.bitmap = bitmap;
		this.imageName = imageName;
		this.imageTag = imageTag;

	}

	@Override
	protected String doInBackground(String... data) {
		// Starts as an error XML, so a caught encoding, URL or I/O failure returns it unchanged.
		// It has no code element, so onPostExecute reports codeError(2).
		String responseString = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		String extraTag = "";
		String extraTagValue = "";

		try {
			System.out.println("Params[o]" + data[0]);

			HttpClient httpClient = myApplication.getHttpClient();

			HttpContext localContext = new BasicHttpContext();

			HttpPost httpPost = new HttpPost(data[0]);

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// Quality 100 is the highest JPEG setting, so the whole image is compressed into
			// memory at full quality before upload.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] bmd = bos.toByteArray();

			entity.addPart(imageTag, new ByteArrayBody(bmd, "image/jpeg",
					imageName));

			System.out.println("Image :::::::" + bmd.toString());
			// data[0] is the URL, and tag/value pairs follow it. For {url, name, x, empty, y} the
			// part name=x is added and the pair with the empty tag is skipped.
			if (data.length > 1) {
				// remaining params come as tag/value pairs
				for (int i = 1; i < data.length; i += 2) {
					extraTag = data[i];
					if (extraTag == null || extraTag.equalsIgnoreCase(""))
						continue;

					extraTagValue = data[i + 1];
					System.out.println("i) : " + i + "  i+1) : " + (i + 1));
					Log.i(extraTag, "::" + extraTagValue);
					entity.addPart(extraTag, new StringBody(extraTagValue));
				}
			}

			httpPost.setEntity(entity);
			// A new BasicHttpContext per call keeps request-scoped attributes apart, while the
			// shared client still supplies its connections.
			HttpResponse response = httpClient.execute(httpPost, localContext);

			HttpEntity httpEntity = response.getEntity();

			responseString = EntityUtils.toString(httpEntity, HTTP.UTF_8);

		} catch (UnsupportedEncodingException e) {
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return responseString;
	}

	protected void onProgressUpdate(String response) {
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		System.out.println("@@@ response ::" + response);
		response = CommonMethods.filterResponse(response);

		System.out.println("@@@ response ::" + response);

		String startCode = "<code>";
		String endCode = "</code>";
		int startC = response.indexOf(startCode);
		int endC = response.indexOf(endCode);

		int code;
		try {
			// Unlike the other tasks there is no CDATA handling here. <code>1</code> parses to 1,
			// while a wrapped value or a missing tag throws and ends in codeError(2).
			code = Integer.parseInt(response.substring(startCode.length()
					+ startC, endC));
			System.out.println("Code ::" + code);
			switch (code) {
			case 1:
				delegate.backgroundMultiPartActivityResponse(response);
				break;
			case 4:
				delegate.backgroundMultiPartActivityResponse(response);
				break;
			case 5:
				delegate.backgroundMultiPartActivityResponse(response);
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
			delegate.codeError(2);
		}
	}
}
