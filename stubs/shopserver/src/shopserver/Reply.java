/*
 * Part of the stand-in shop server (see ShopServer): a reply as the app reads it. An XML
 * declaration, then the root <data> with <code><![CDATA[n]]></code> as its first child, and no
 * white space between elements; each value sits in a CDATA section.
 */
package shopserver;

public class Reply {
	private final StringBuilder xml = new StringBuilder(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");

	public Reply(int code) {
		value("code", String.valueOf(code));
	}

	public Reply open(String tag) {
		xml.append('<').append(tag).append('>');
		return this;
	}

	public Reply close(String tag) {
		xml.append("</").append(tag).append('>');
		return this;
	}

	/** An element holding the value as text. */
	public Reply value(String tag, String value) {
		return open(tag).cdata(value).close(tag);
	}

	/** The value as text of the element that is open. */
	public Reply cdata(String value) {
		xml.append("<![CDATA[").append(value == null ? "" : value.replace("]]>", "]]]]><![CDATA[>"))
				.append("]]>");
		return this;
	}

	@Override
	public String toString() {
		return xml + "</data>";
	}
}
