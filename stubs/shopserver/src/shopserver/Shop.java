/*
 * Part of the stand-in shop server (see ShopServer): the shop's data, loaded from shop.xml into
 * a DOM that the tasks read and change while the server runs, and the open sessions.
 */
package shopserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shop {
	public final Document doc;
	public final Map<String, Session> sessions = new HashMap<String, Session>();

	Shop(File data) throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
	}

	/** The shop's records of that kind (direct children of the root), in file order. */
	public List<Element> all(String tag) {
		return children(doc.getDocumentElement(), tag);
	}

	/** The record of that kind whose id is the given one, or null. */
	public Element find(String tag, String id) {
		for (Element e : all(tag))
			if (e.getAttribute("id").equals(id))
				return e;
		return null;
	}

	/** The direct children of that name, in order. */
	public static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag))
				list.add((Element) n);
		return list;
	}

	/** Adds a child of that name, with the attributes given as name, value pairs. */
	public Element add(Element parent, String tag, String... attributes) {
		Element e = doc.createElement(tag);
		for (int i = 0; i + 1 < attributes.length; i += 2)
			e.setAttribute(attributes[i], attributes[i + 1]);
		parent.appendChild(e);
		return e;
	}

	/** One more than the highest id that any element of that name has. */
	public String nextId(String tag) {
		int max = 0;
		org.w3c.dom.NodeList list = doc.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			try {
				max = Math.max(max, Integer.parseInt(((Element) list.item(i)).getAttribute("id")));
			} catch (NumberFormatException e) {
			}
		return String.valueOf(max + 1);
	}

	Session openSession(Element user) {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""), user, doc);
		sessions.put(session.id, session);
		return session;
	}

	public void closeSession(Session session) {
		sessions.remove(session.id);
	}
}
