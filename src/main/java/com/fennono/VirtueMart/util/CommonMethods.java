/*
 * Pulls values out of XML server responses. checkResponse cuts the text so it starts at the XML
 * declaration, parses it, and reads named child values from the first data element through
 * ConstantData.getTagValue. filterResponse trims leading text and strips empty tags before the
 * request tasks read the response code.
 */
package com.fennono.VirtueMart.util;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonMethods {
	/**
	 * Returns one value per non-empty tag, in argument order, so tags a, empty, b give a two-item
	 * list. Any exception, such as a null tag or a missing data element, is printed, and the
	 * values gathered so far are returned.
	 */
	public static ArrayList<String> checkResponse(String response, String tag1, String tag2, String tag3,
			String tag4, String tag5, String tag6, String tag7, String tag8, String tag9, String tag10) {

		ArrayList<String> respArray = new ArrayList<String>();
		Document doc;
		try {
			String xml = response.substring(response.indexOf("<?xml"));
			System.out.println("str :::" + xml);
			doc = XmlParser.XMLfromString(xml);
			NodeList data = doc.getElementsByTagName("data");
			Node Data = data.item(0);
			Element eElement = (Element) Data;

			if (!tag1.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag1));
			if (!tag2.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag2));
			if (!tag3.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag3));
			if (!tag4.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag4));
			if (!tag5.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag5));
			if (!tag6.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag6));
			if (!tag7.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag7));
			if (!tag8.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag8));
			if (!tag9.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag9));
			if (!tag10.equalsIgnoreCase(""))
				respArray.add(ConstantData.getTagValue(eElement, tag10));

		} catch (Exception e) {

			e.printStackTrace();
		}
		return respArray;
	}

	/**
	 * If no <? occurs, indexOf gives -1, substring throws, and the text is kept as it is. Each
	 * step is guarded on its own, so a null response passes through unchanged.
	 */
	public static String filterResponse(String response) {

		try {
			response = response.substring(response.indexOf("<?"));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			response = response.replace("</>", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			response = response.replace("<>", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	private static void finish() {

	}

}
