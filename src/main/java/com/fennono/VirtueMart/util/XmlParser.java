package com.fennono.VirtueMart.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses a shop reply into a plain DOM (not namespace aware, CDATA kept as its own node).
 */
public class XmlParser {

	/**
	 * Returns the parsed document, or null when the text is not well-formed XML.
	 */
	public static Document XMLfromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
