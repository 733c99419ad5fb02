/*
 * Part of the stand-in shop server (see ShopServer): the account tasks, log in and out, the
 * registration form and its saving, the user's orders and one order in full; and the helpers
 * that write a form of the shop's fields and an address, which other areas' forms share.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class AccountTasks {
	/** The fields of the user's account (password2 repeats the password); the others make addresses. */
	static final List<String> USER_FIELDS = List.of("username", "email", "password", "password2");

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("login", request -> {
			for (Element user : shop.all("user"))
				if (user.getAttribute("username").equals(text(request.bodyValue("username")))
						&& user.getAttribute("password").equals(text(request.bodyValue("password")))) {
					user.setAttribute("token", text(request.bodyValue("android_device_token")));
					return new Reply(1).value("userid", user.getAttribute("id"))
							.value("sessionid", request.login(user).id).value("user", user.getAttribute("name"));
				}
			return new Reply(2);
		});
		server.task("logout", request -> {
			Session session = request.session();
			if (session == null || !session.user.getAttribute("id").equals(request.param("userid")))
				return new Reply(2);
			shop.closeSession(session);
			return new Reply(1);
		});
		server.task("fullRegisterForm",
				request -> form(new Reply(1), shop, shop.find("form", "register"), null));
		server.task("saveRegister", request -> saveRegister(shop, request));
		server.task("myAccount", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			Reply reply = new Reply(1);
			for (Element order : shop.all("order"))
				if (order.getAttribute("user").equals(session.user.getAttribute("id")))
					reply.open("order_detail").value("order_id", order.getAttribute("id"))
							.value("order_number", order.getAttribute("id"))
							.value("order_date", order.getAttribute("date"))
							.value("order_total", amount(order, "total"))
							.value("order_status", order.getAttribute("status")).close("order_detail");
			return reply;
		});
		server.task("viewOrderDetail", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			Element order = shop.find("order", request.param("order_id"));
			if (order == null || !order.getAttribute("user").equals(session.user.getAttribute("id")))
				return new Reply(0);
			return orderDetail(new Reply(1), shop, order, request);
		});
	}

	/** Creates the user of the posted registration form: 5 for a taken name, 4 for a taken e-mail. */
	static Reply saveRegister(Shop shop, Request request) {
		Element form = shop.find("form", "register");
		if (missing(shop, form, request))
			return new Reply(2);
		for (Element user : shop.all("user")) {
			if (user.getAttribute("username").equalsIgnoreCase(request.field("username").trim()))
				return new Reply(5);
			if (user.getAttribute("email").equalsIgnoreCase(request.field("email").trim()))
				return new Reply(4);
		}
		Element user = shop.add(shop.doc.getDocumentElement(), "user", "id", shop.nextId("user"),
				"username", request.field("username").trim(), "password", request.field("password"),
				"email", request.field("email").trim(),
				"name", (request.field("first_name") + " " + request.field("last_name")).trim());
		save(shop, form, request, shop.add(user, "billto"));
		return new Reply(1);
	}

	/** Whether the post leaves a required field of the form blank. */
	public static boolean missing(Shop shop, Element form, Request request) {
		for (Element field : fields(shop, form))
			if (field.getAttribute("required").equals("1")
					&& request.field(field.getAttribute("name")).trim().isEmpty())
				return true;
		return false;
	}

	/** Sets the address's attributes to the posted fields of the form, but for the user's own. */
	public static Element save(Shop shop, Element form, Request request, Element address) {
		for (Element field : fields(shop, form))
			if (!USER_FIELDS.contains(field.getAttribute("name")))
				address.setAttribute(field.getAttribute("name"), request.field(field.getAttribute("name")));
		return address;
	}

	/** The text of an XML body's element, its entities decoded. */
	static String text(String xml) {
		return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/** The field of the shop of that name. */
	public static Element field(Shop shop, String name) {
		for (Element field : shop.all("field"))
			if (field.getAttribute("name").equals(name))
				return field;
		return null;
	}

	/** The fields of the form, group by group, in order. */
	public static List<Element> fields(Shop shop, Element form) {
		List<Element> list = new ArrayList<Element>();
		for (Element group : Shop.children(form, "group"))
			for (String name : group.getAttribute("fields").split(" "))
				list.add(field(shop, name));
		return list;
	}

	/**
	 * Writes the form as the app's form screens read it: <fields>, then per group its name and
	 * fields, each with its own leaves before its options. The values come from the attributes
	 * of values (an address or null); a select's value is the name of the option chosen.
	 */
	public static Reply form(Reply reply, Shop shop, Element form, Element values) {
		reply.open("fields");
		for (Element group : Shop.children(form, "group")) {
			reply.open("group").value("group_name", group.getAttribute("name"));
			for (String name : group.getAttribute("fields").split(" ")) {
				Element field = field(shop, name);
				reply.open("field").value("title", name).value("id", name)
						.value("required", field.getAttribute("required"))
						.value("name", field.getAttribute("label")).value("type", field.getAttribute("type"))
						.value("value", values == null ? "" : shown(field, values.getAttribute(name)));
				if (field.getAttribute("type").equals("select")) {
					reply.open("options");
					for (Element option : Shop.children(field, "option"))
						reply.open("option").value("name", option.getAttribute("name"))
								.value("value", option.getAttribute("value"))
								.value("country_id", option.getAttribute("country")).close("option");
					reply.close("options");
				}
				reply.close("field");
			}
			reply.close("group");
		}
		return reply.close("fields");
	}

	/** The value as shown: for a select, the name of the option of that value. */
	public static String shown(Element field, String value) {
		for (Element option : Shop.children(field, "option"))
			if (option.getAttribute("value").equals(value))
				return option.getAttribute("name");
		return value;
	}

	/** The address's fields, as <field><field_name/><value/></field>, in the shop's field order. */
	public static Reply address(Reply reply, Shop shop, Element address) {
		for (Element field : shop.all("field"))
			if (address != null && address.hasAttribute(field.getAttribute("name")))
				reply.open("field").value("field_name", field.getAttribute("label"))
						.value("value", shown(field, address.getAttribute(field.getAttribute("name"))))
						.close("field");
		return reply;
	}

	/** The order's attribute, a sum of money, as the shop writes it. */
	static String amount(Element order, String name) {
		return StartTasks.euro(Double.parseDouble(order.getAttribute(name)));
	}

	/** One order in full, as an <order_detail> element. */
	public static Reply orderDetail(Reply reply, Shop shop, Element order, Request request) {
		Element vendor = shop.all("vendor").get(0);
		reply.open("order_detail").value("payment_method", order.getAttribute("payment"))
				.value("shipping_info", order.getAttribute("shipping"));
		reply.open("vendor_information")
				.value("vendor_info", vendor.getAttribute("name") + ", " + vendor.getAttribute("address"))
				.value("vendor_fullimage", request.baseUrl + "images/vendor.png").close("vendor_information");
		reply.open("purchase_order").value("order_info", "Ordine " + order.getAttribute("id") + " del "
				+ order.getAttribute("date") + ", " + order.getAttribute("status")).close("purchase_order");
		reply.open("order_items").open("group_name").value("group", "Articoli").value("total", "Prezzo")
				.value("product_name", "Prodotto").value("qty", "Quantità");
		for (Element item : Shop.children(order, "item")) {
			Element product = shop.find("product", item.getAttribute("product"));
			double price = Double.parseDouble(item.getAttribute("price"));
			int quantity = Integer.parseInt(item.getAttribute("quantity"));
			reply.open("product1").value("product_sku", product.getAttribute("id"))
					.value("product_name", product.getAttribute("name"))
					.value("product_quantity", String.valueOf(quantity))
					.value("product_item_price", StartTasks.euro(price))
					.value("product_final_price", StartTasks.euro(price * quantity))
					.value("product_attribute", item.getAttribute("attribute")).close("product1");
		}
		reply.close("group_name").close("order_items");
		reply.open("order_amount").value("order_subtotal", amount(order, "subtotal"))
				.value("shipping_fee", amount(order, "shipping_fee")).value("order_total", amount(order, "total"))
				.value("order_tax", amount(order, "tax")).close("order_amount");
		reply.open("customer_information").open("group_name").value("group", "Cliente");
		address(reply.open("bill_to").value("group", "Indirizzo di fatturazione"), shop,
				Shop.children(order, "billto").get(0)).close("bill_to");
		address(reply.open("ship_to").value("group", "Indirizzo di spedizione"), shop,
				Shop.children(order, "shipto").get(0)).close("ship_to");
		return reply.close("group_name").close("customer_information").close("order_detail");
	}
}
