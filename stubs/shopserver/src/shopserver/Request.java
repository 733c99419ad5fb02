/*
 * Part of the stand-in shop server (see ShopServer): one request as the app posts it, with its
 * query, its body (raw XML text, or the fields of a multipart form) and its session.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class Request {
	private final Map<String, String> query = new HashMap<String, String>();
	private final Map<String, String> form = new HashMap<String, String>();
	/** The raw body, as text. */
	public final String body;
	/** This server's own address, ending in "/". */
	public final String baseUrl;
	private final Shop shop;
	private String cookieSession;
	String newSession;

	Request(Shop shop, HttpExchange exchange) throws Exception {
		this.shop = shop;
		baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
			}
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			Matcher m = Pattern.compile("sessionid=([^;\\s]*)").matcher(cookies);
			if (m.find())
				cookieSession = m.group(1);
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		body = bytes.toString(StandardCharsets.ISO_8859_1);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			readForm(type.replaceAll(".*boundary=([^;]*).*", "$1"));
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Reads the fields of a multipart form body, which the app sends in UTF-8. */
	private void readForm(String boundary) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			Matcher m = Pattern.compile("name=\"([^\"]*)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*)\\r\\n$",
					Pattern.DOTALL).matcher(part);
			if (m.find())
				form.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** A query parameter, or "" when the request has none of that name. */
	public String param(String name) {
		String value = query.get(name);
		return value == null ? "" : value;
	}

	/** A field of the multipart form, or "" when the form has none of that name. */
	public String field(String name) {
		String value = form.get(name);
		return value == null ? "" : value;
	}

	/** The text of the first element of that name in an XML body, or "" when there is none. */
	public String bodyValue(String name) {
		Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">",
				Pattern.DOTALL).matcher(body);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * The session this request belongs to: the one its sessionid parameter names, else the one
	 * of its cookie; null when there is none.
	 */
	public Session session() {
		Session session = shop.sessions.get(param("sessionid"));
		return session != null ? session : shop.sessions.get(cookieSession);
	}

	/** Opens a session for the user; its id is also set as the client's cookie. */
	public Session login(org.w3c.dom.Element user) {
		Session session = shop.openSession(user);
		newSession = session.id;
		return session;
	}
}
