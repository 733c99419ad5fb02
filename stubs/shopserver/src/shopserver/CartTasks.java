/*
 * Part of the stand-in shop server (see ShopServer): the cart screen's tasks on the cart of a
 * logged-in user's session, showing it (with the coupon the request names), changing its
 * quantities and removing a line. Adding to it is ProductTasks' addCart.
 */
package shopserver;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CartTasks {

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("display_cart", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			// coupon_code 0 is no coupon; any other applies the coupon of that code, or is refused.
			String code = request.param("coupon_code");
			session.cart.removeAttribute("coupon");
			for (Element coupon : shop.all("coupon"))
				if (coupon.getAttribute("code").equals(code))
					session.cart.setAttribute("coupon", code);
			Reply reply = new Reply(1);
			if (!code.equals("0") && !session.cart.hasAttribute("coupon"))
				reply.value("message", "invalid_data");
			for (Element line : Shop.children(session.cart, "line")) {
				Element product = shop.find("product", line.getAttribute("product"));
				double price = Cart.unitPrice(shop, line);
				reply.open("product").value("product_id", product.getAttribute("id"))
						.value("quantity", line.getAttribute("quantity"))
						.value("product_name", product.getAttribute("name"))
						.value("product_price", StartTasks.euro(price))
						.value("product_price_float", StartTasks.money(price))
						.value("subtotal", StartTasks.CURRENCY + " "
								+ StartTasks.money(price * Integer.parseInt(line.getAttribute("quantity"))))
						.value("product_stock", product.getAttribute("stock"))
						.value("cart_item_id", line.getAttribute("id"))
						.value("product_full_image", StartTasks.picture(request, product, "full"))
						.value("product_thumb_image", StartTasks.picture(request, product, "thumb"))
						.value("product_description", line.getAttribute("attribute")).close("product");
			}
			double subtotal = Cart.subtotal(shop, session);
			double discount = Cart.discount(shop, session, subtotal);
			return reply.open("total_amount").value("subtotal_price", "€ " + StartTasks.money(subtotal))
					.value("subtotal_price_float", StartTasks.money(subtotal))
					.value("coupon_discount", "€ " + StartTasks.money(discount))
					.value("total_price", "€ " + StartTasks.money(subtotal - discount))
					.value("total_price_float", StartTasks.money(subtotal - discount)).close("total_amount");
		});
		server.task("update_cart", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			// A line the user changed comes with its cart_item_id; the others with an empty one.
			NodeList products = ProductTasks.elements(request.body, "product");
			for (int i = 0; i < products.getLength(); i++) {
				Element product = (Element) products.item(i);
				Element line = line(session, ProductTasks.text(product, "cart_item_id"),
						ProductTasks.text(product, "product_id"));
				if (line != null)
					line.setAttribute("quantity", ProductTasks.text(product, "quantity"));
			}
			return new Reply(1);
		});
		server.task("delete_cart", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			Element line = line(session, request.field("cart_item_id"), request.field("pid"));
			if (line == null || !line.getAttribute("attribute").equals(request.field("attr").trim()))
				return new Reply(2);
			session.cart.removeChild(line);
			return new Reply(1);
		});
	}

	/** The session's cart line of that id and product, or null. */
	private static Element line(Session session, String id, String product) {
		for (Element line : Shop.children(session.cart, "line"))
			if (line.getAttribute("id").equals(id) && line.getAttribute("product").equals(product))
				return line;
		return null;
	}
}
