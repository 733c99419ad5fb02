/*
 * Holds app-wide mutable state in static fields: session, user, location, paging and screen
 * values. It also has two DOM helpers that read the text of the first element with a given tag
 * name. The helpers differ only in scope and fallback: getTagValue searches under one element and
 * returns a single space when nothing is found, while getTagValueForDoc searches the whole
 * document and returns an empty string.
 */
package com.fennono.VirtueMart.util;

import android.graphics.Bitmap;
import android.os.Build;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConstantData {

	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static int themeId = 0;

	public static String username = "";
	public static Bitmap avt = null;
	public static int pageNo = 1;
	public static int getMoreLimit = 20;
	public static boolean isConnected = false;
	public static double edtLatitude = 0.0;
	public static double edtLongitude = 0.0;
	public static String edtUsername = null;
	public static String edtPassword = null;
	public static String strStatus = null;
	public static String viewCount = "";

	public static String session_id = "";
	public static String user_id = "";
	public static String status = "";
	public static String userAvatarURL = "";

	public static int deviceWidth = 0;
	public static int deviceHeight = 0;
	public static int pageLimit = 9;

	public static int userId = 0;
	public static double currentLatitude = 0.0;
	public static double currentLongitude = 0.0;
	public static String deviceId = null;

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Parsed from the legacy string form of the platform API level when the class is first loaded.
	 */
	public static final int SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * The catch covers a matching element that has no child nodes, where item(0) is null.
	 */
	public static String getTagValue(Element eElement, String s) {
		String sTagValue = " ";
		if (eElement.getElementsByTagName(s).getLength() > 0) {
			try {
				sTagValue = eElement.getElementsByTagName(s).item(0)
						.getChildNodes().item(0).getNodeValue();
			} catch (NullPointerException e) {
				sTagValue = " ";
			}
		}
		return sTagValue;
	}

	public static String getTagValueForDoc(Document doc, String s) {
		String sTagValue = "";
		if (doc.getElementsByTagName(s).getLength() > 0) {
			try {
				sTagValue = doc.getElementsByTagName(s).item(0)
						.getChildNodes().item(0).getNodeValue();
			} catch (DOMException | NullPointerException e) {
				sTagValue = "";
			}
		}
		return sTagValue;
	}

	public static String mainUrl = "https://www.webshop.example/";
	public static String serverUrl = mainUrl;

	/**
	 * Built once when the class is initialised, so later changes to mainUrl or serverUrl do not
	 * reach it. The two %s slots take the user id and the session id through String.format.
	 */
	public static String LOGOUT_URL = serverUrl
			+ "index.php?option=com_ijoomer&plg_name=iuser&pview=iusermain&ptask=logout&tmpl=component&userid=%s&sessionid=%s";
}
