/*
 * Part of the stand-in shop server (see ShopServer): a logged-in user's session and its cart.
 */
package shopserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Session {
	public final String id;
	public final Element user;
	/** The cart's lines: <line id product attribute quantity/>. */
	public final Element cart;

	Session(String id, Element user, Document doc) {
		this.id = id;
		this.user = user;
		this.cart = doc.createElement("cart");
	}
}
