/*
 * Part of the stand-in shop server (see ShopServer): the tasks of the app's start, the shop's
 * display settings and its featured products, and the product fields that product lists share.
 */
package shopserver;

import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class StartTasks {
	public static final String CURRENCY = "&euro;";

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("getconfig", request -> {
			Reply reply = new Reply(1).open("config");
			NamedNodeMap settings = shop.all("config").get(0).getAttributes();
			for (int i = 0; i < settings.getLength(); i++)
				reply.value(settings.item(i).getNodeName(), settings.item(i).getNodeValue());
			return reply.close("config");
		});
		server.task("feature", request -> {
			Reply reply = new Reply(1);
			for (Element product : shop.all("product"))
				if (product.getAttribute("featured").equals("1"))
					productSummary(reply.open("product"), product, request).close("product");
			return reply;
		});
	}

	/** A sum of money as the shop writes it, with two decimals and a point. */
	public static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/** A sum of money with its currency, as the shop shows it. */
	public static String euro(double amount) {
		return CURRENCY + " " + money(amount);
	}

	/** The product's price with its tax. */
	public static double grossPrice(Element product) {
		return Double.parseDouble(product.getAttribute("price"))
				* (1 + Double.parseDouble(product.getAttribute("tax")) / 100);
	}

	/** The address of a picture of the product. */
	public static String picture(Request request, Element product, String kind) {
		return request.baseUrl + "images/" + kind + product.getAttribute("id") + ".png";
	}

	/** The fields with which the product stands in a list of products. */
	public static Reply productSummary(Reply reply, Element product, Request request) {
		double gross = grossPrice(product);
		return reply.value("product_id", product.getAttribute("id"))
				.value("product_name", product.getAttribute("name"))
				.value("product_desc", product.getAttribute("desc"))
				.value("product_thumb_image", picture(request, product, "thumb"))
				.value("product_full_image", picture(request, product, "full"))
				.value("gross_price", euro(gross))
				.value("discount_amount", "0")
				.value("tax_rate", product.getAttribute("tax"))
				.value("after_tax_amount", money(gross))
				.value("currency_symbol", CURRENCY)
				.value("product_view", "list")
				.value("category_id", product.getAttribute("category"))
				.value("product_in_stock", product.getAttribute("stock"))
				.value("rating", product.getAttribute("rating"))
				.value("no_sub_pro", "0");
	}
}
