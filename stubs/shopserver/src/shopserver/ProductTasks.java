/*
 * Part of the stand-in shop server (see ShopServer): the tasks of the product page, a product's
 * details, and the adding of products to the cart of a logged-in user's session.
 */
package shopserver;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProductTasks {

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("getproductdetail", request -> {
			Element product = shop.find("product", request.param("pid"));
			if (product == null)
				return new Reply(2);
			return detail(shop, new Reply(1).open("product"), product, request).close("product");
		});
		server.task("addCart", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			NodeList lines = elements(request.body, "cart");
			for (int i = 0; i < lines.getLength(); i++)
				addLine(shop, session, (Element) lines.item(i));
			return new Reply(1);
		});
	}

	/** The product in full: its own fields, then its pictures, related products, attributes, types and reviews. */
	static Reply detail(Shop shop, Reply reply, Element product, Request request) {
		String description = product.getAttribute("desc");
		for (Element text : Shop.children(product, "description"))
			description = text.getTextContent().trim().replaceAll("\\s+", " ");
		reply.value("product_id", product.getAttribute("id"))
				.value("product_name", product.getAttribute("name"))
				.value("product_desc", description)
				.value("product_full_image", StartTasks.picture(request, product, "full"))
				.value("product_thumb_image", StartTasks.picture(request, product, "thumb"))
				.value("gross_price", StartTasks.euro(StartTasks.grossPrice(product)))
				.value("price", StartTasks.money(StartTasks.grossPrice(product)))
				.value("tax_rate", product.getAttribute("tax") + "%")
				.value("currency", "€")
				.value("category_id", product.getAttribute("category"))
				.value("product_stock", product.getAttribute("stock"))
				.value("min_purchase", "1")
				.value("max_purchase", product.getAttribute("stock"));
		reply.open("product_images").open("image").value("image_id", "0")
				.value("product_image", StartTasks.picture(request, product, "full")).close("image");
		for (Element picture : Shop.children(product, "picture"))
			reply.open("image").value("image_id", picture.getAttribute("file"))
					.value("product_image", request.baseUrl + "images/" + picture.getAttribute("file")).close("image");
		reply.close("product_images").open("related_product");
		for (Element related : Shop.children(product, "related")) {
			Element other = shop.find("product", related.getAttribute("product"));
			reply.open("product1").value("id", other.getAttribute("id")).value("name", other.getAttribute("name"))
					.value("image_thumb", StartTasks.picture(request, other, "thumb")).close("product1");
		}
		reply.close("related_product").open("attributes");
		for (Element attribute : Shop.children(product, "attribute")) {
			reply.open("attribute").value("title", attribute.getAttribute("title"))
					.value("type", attribute.getAttribute("type"))
					.value("required", attribute.getAttribute("required"))
					.value("attribute_id", attribute.getAttribute("id"));
			for (Element property : Shop.children(attribute, "property"))
				reply.open("property").value("name", property.getAttribute("name"))
						.value("amount", property.getAttribute("value"))
						.value("operand", property.getAttribute("operand"))
						.value("property_id", property.getAttribute("id"))
						.value("value", property.getAttribute("value")).close("property");
			reply.close("attribute");
		}
		reply.close("attributes").open("product_types");
		for (Element type : Shop.children(product, "type")) {
			reply.open("product_type").value("product_type_name", type.getAttribute("name"))
					.value("product_type_count_params", String.valueOf(Shop.children(type, "param").size()));
			for (Element param : Shop.children(type, "param"))
				reply.open("parameters").value("parameter_label", param.getAttribute("name"))
						.value("parameter_value", param.getAttribute("value")).close("parameters");
			reply.close("product_type");
		}
		reply.close("product_types").open("reviews");
		for (Element review : Shop.children(product, "review"))
			reply.open("review").value("username", review.getAttribute("user"))
					.value("create_date", review.getAttribute("date"))
					.value("review_content", review.getAttribute("text"))
					.value("rating", review.getAttribute("rating")).close("review");
		return reply.close("reviews");
	}

	/**
	 * Adds one <cart> line of a request to the session's cart: to the quantity of the line of
	 * the same product and attribute, or as a new line.
	 */
	static void addLine(Shop shop, Session session, Element cart) {
		String product = text(cart, "product_id");
		String attribute = text(cart, "attribute").equals("null") ? "" : text(cart, "attribute");
		int quantity = Integer.parseInt(text(cart, "quantity"));
		if (shop.find("product", product) == null)
			return;
		int lastId = 0;
		for (Element line : Shop.children(session.cart, "line")) {
			if (line.getAttribute("product").equals(product) && line.getAttribute("attribute").equals(attribute)) {
				line.setAttribute("quantity", String.valueOf(Integer.parseInt(line.getAttribute("quantity")) + quantity));
				return;
			}
			lastId = Math.max(lastId, Integer.parseInt(line.getAttribute("id")));
		}
		shop.add(session.cart, "line", "id", String.valueOf(lastId + 1), "product", product, "attribute", attribute,
				"quantity", String.valueOf(quantity));
	}

	/** The elements of that tag in a raw XML body. */
	static NodeList elements(String body, String tag) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(body))).getElementsByTagName(tag);
	}

	static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}
}
