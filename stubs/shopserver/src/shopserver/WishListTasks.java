/*
 * Part of the stand-in shop server (see ShopServer): the reviews that logged-in users write of
 * products, and their wish lists, each a named list of products with a quantity.
 */
package shopserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class WishListTasks {

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("addreview", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			Element data = body(request);
			Element product = shop.find("product", ProductTasks.text(data, "product_id"));
			if (product == null)
				return new Reply(0);
			String name = session.user.getAttribute("name");
			for (Element review : Shop.children(product, "review"))
				if (review.getAttribute("user").equals(name))
					return new Reply(2);
			shop.add(product, "review", "user", name, "date", LocalDate.now().toString(), "rating",
					ProductTasks.text(data, "user_rating"), "text", ProductTasks.text(data, "description"));
			return new Reply(1);
		});
		server.task("getwishlist", request -> {
			if (request.session() == null)
				return new Reply(3);
			Reply reply = new Reply(1).open("wishlists");
			for (Element list : lists(shop, request.session()))
				reply.open("list").value("wishlist_id", list.getAttribute("id"))
						.value("wishlist_name", list.getAttribute("name")).close("list");
			return reply.close("wishlists");
		});
		server.task("addwishlist", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			Element data = body(request);
			String product = ProductTasks.text(data, "product_id");
			Element list = request.param("wid").isEmpty()
					? shop.add(shop.doc.getDocumentElement(), "wishlist", "id", shop.nextId("wishlist"), "user",
							session.user.getAttribute("id"), "name", request.param("wname"))
					: list(shop, session, request.param("wid"));
			if (list == null || shop.find("product", product) == null)
				return new Reply(0);
			String attribute = ProductTasks.text(data, "attribute_name");
			shop.add(list, "item", "id", shop.nextId("item"), "product", product, "quantity",
					ProductTasks.text(data, "product_quantity"), "attribute",
					attribute.isEmpty() ? "" : attribute + ": " + ProductTasks.text(data, "attribute_value"));
			return new Reply(1).value("wid", list.getAttribute("id"));
		});
		server.task("wishlistdetail", request -> {
			Element list = list(shop, request.session(), request.param("wlid"));
			if (list == null)
				return new Reply(0);
			Reply reply = new Reply(1).open("products");
			for (Element item : Shop.children(list, "item")) {
				Element product = shop.find("product", item.getAttribute("product"));
				reply.open("product").value("wishlist_item_id", item.getAttribute("id"))
						.value("product_id", item.getAttribute("product"))
						.value("product_name", product.getAttribute("name"))
						.value("gross_price", StartTasks.euro(StartTasks.grossPrice(product)))
						.value("product_thumb_image", StartTasks.picture(request, product, "thumb"))
						.value("product_quantity", item.getAttribute("quantity"))
						.value("product_attribute", item.getAttribute("attribute"))
						.value("category_id", product.getAttribute("category")).close("product");
			}
			return reply.close("products");
		});
		server.task("delete_wdetail", request -> {
			Element list = list(shop, request.session(), request.param("delid"));
			if (list == null)
				return new Reply(0);
			list.getParentNode().removeChild(list);
			return new Reply(1);
		});
	}

	/** The root of the request's XML body. */
	private static Element body(Request request) throws Exception {
		return (Element) ProductTasks.elements(request.body, "data").item(0);
	}

	/** The wish lists of the session's user. */
	private static List<Element> lists(Shop shop, Session session) {
		List<Element> lists = new ArrayList<Element>();
		for (Element list : shop.all("wishlist"))
			if (list.getAttribute("user").equals(session.user.getAttribute("id")))
				lists.add(list);
		return lists;
	}

	/** The session's user's wish list of that id, or null (also when there is no session). */
	private static Element list(Shop shop, Session session, String id) {
		Element list = shop.find("wishlist", id);
		return session != null && lists(shop, session).contains(list) ? list : null;
	}
}
