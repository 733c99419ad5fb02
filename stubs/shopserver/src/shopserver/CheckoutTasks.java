/*
 * Part of the stand-in shop server (see ShopServer): the checkout of a logged-in user's cart.
 * Step 1 (the billing address, or its form when the user has none, and the ship-to addresses),
 * the address forms and their saving, the shipping methods, the payment methods, the review of
 * the order and its confirmation, which places the order and empties the cart. An address is
 * named by its infoid: "bt" for the billing address, else the id of a <shipto>.
 */
package shopserver;

import java.time.LocalDate;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class CheckoutTasks {
	static final String BILLING = "bt";

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("step1", request -> {
			Session session = request.session();
			if (session == null)
				return new Reply(3);
			if (Shop.children(session.cart, "line").isEmpty())
				return new Reply(2);
			Element billto = address(session, BILLING);
			if (billto == null)
				return AccountTasks.form(new Reply(1).open("checkoutStep1").value("check_billing", "1")
						.close("checkoutStep1"), shop, shop.find("form", "billing"), null);
			Reply reply = new Reply(1).open("checkoutStep1").value("check_billing", "0").open("billing_info")
					.value("billingAddress", text(billto)).value("group_name", "Indirizzo di fatturazione")
					.value("infoid", BILLING).close("billing_info").open("ship_info")
					.value("group_name", "Indirizzo di spedizione").open("addresses");
			addressRow(reply, billto, BILLING);
			for (Element shipto : Shop.children(session.user, "shipto"))
				addressRow(reply, shipto, shipto.getAttribute("id"));
			reply.close("addresses").close("ship_info").close("checkoutStep1");
			return totals(lines(reply, shop, session, request), shop, session, 0);
		});
		server.task("saveBillRegister", request -> saveAddress(shop, request, "billing", BILLING));
		server.task("updateBillAddressForm", request -> addressForm(shop, request, "billing", BILLING));
		// Registration without a session (AccountTasks); with one, the billing address is edited.
		server.task("saveRegister", request -> request.param("sessionid").isEmpty()
				? AccountTasks.saveRegister(shop, request)
				: saveAddress(shop, request, "billing", BILLING));
		server.task("ShippingAddressForm",
				request -> AccountTasks.form(new Reply(1), shop, shop.find("form", "shipping"), null));
		server.task("saveShipAddress", request -> saveAddress(shop, request, "shipping", request.field("infoid")));
		server.task("updateShippingAddressForm",
				request -> addressForm(shop, request, "shipping", request.param("infoid")));
		server.task("displayShipMethod", request -> {
			Session session = request.session();
			String infoid = request.field("ship_to_info_id");
			if (session == null || address(session, infoid) == null)
				return new Reply(2);
			Reply reply = totals(lines(new Reply(1), shop, session, request), shop, session, 0)
					.open("shipping_methods").value("ship_to_info_id", infoid);
			for (Element method : shop.all("shipping_method"))
				reply.open("shipping_method").value("shipper", shipper(method))
						.value("shipping_rate_id", method.getAttribute("id")).close("shipping_method");
			return reply.close("shipping_methods");
		});
		server.task("step3", request -> {
			Session session = request.session();
			Element method = shop.find("shipping_method", request.field("shipping_rate_id"));
			if (session == null || method == null || address(session, request.field("ship_to_info_id")) == null)
				return new Reply(2);
			Reply reply = totals(lines(new Reply(1), shop, session, request), shop, session, fee(method))
					.open("paypal_new_api").value("recipient", shop.all("paypal").get(0).getAttribute("recipient"))
					.close("paypal_new_api").open("payment_methods");
			for (Element payment : shop.all("payment_method"))
				reply.open("payment_method").value("payment_method_id", payment.getAttribute("id"))
						.value("is_creditcard", "0").value("payment_method_name", payment.getAttribute("name"))
						.close("payment_method");
			return reply.close("payment_methods");
		});
		server.task("step4", request -> {
			Session session = request.session();
			Element method = shop.find("shipping_method", request.field("shipping_rate_id"));
			Element payment = shop.find("payment_method", request.field("payment_method_id"));
			Element address = session == null ? null : address(session, request.field("ship_to_info_id"));
			if (method == null || payment == null || address == null)
				return new Reply(2);
			return totals(lines(new Reply(1), shop, session, request), shop, session, fee(method))
					.value("shipping_address", text(address)).value("shipping_method", shipper(method))
					.value("payment_method", payment.getAttribute("name"))
					.value("note_lbl", "Note per il negozio");
		});
		server.task("confirm", request -> {
			Session session = request.session();
			Element method = shop.find("shipping_method", request.bodyValue("shipping_rate_id"));
			Element payment = shop.find("payment_method", request.bodyValue("payment_method_id"));
			Element address = session == null ? null : address(session, request.bodyValue("ship_to_info_id"));
			if (method == null || payment == null || address == null
					|| Shop.children(session.cart, "line").isEmpty())
				return new Reply(0);
			Element order = place(shop, session, method, payment, address, request);
			return AccountTasks.orderDetail(new Reply(1).open("order_detail"), shop, order, request)
					.close("order_detail");
		});
	}

	/** The user's address of that infoid, or null. */
	static Element address(Session session, String infoid) {
		if (infoid.equals(BILLING)) {
			for (Element billto : Shop.children(session.user, "billto"))
				return billto;
			return null;
		}
		for (Element shipto : Shop.children(session.user, "shipto"))
			if (shipto.getAttribute("id").equals(infoid))
				return shipto;
		return null;
	}

	/** The address in one line: name, street, post code and city. */
	static String text(Element address) {
		return address.getAttribute("first_name") + " " + address.getAttribute("last_name") + ", "
				+ address.getAttribute("address_1") + ", " + address.getAttribute("zip") + " "
				+ address.getAttribute("city");
	}

	private static void addressRow(Reply reply, Element address, String infoid) {
		reply.open("address").value("address1", text(address)).value("userinfoid", infoid).close("address");
	}

	/** The form of that id, its values those of the user's address of that infoid. */
	static Reply addressForm(Shop shop, Request request, String form, String infoid) {
		Session session = request.session();
		if (session == null || address(session, infoid) == null)
			return new Reply(2);
		return AccountTasks.form(new Reply(1), shop, shop.find("form", form), address(session, infoid));
	}

	/** Saves the posted form into the user's address of that infoid: a new ship-to one for "". */
	static Reply saveAddress(Shop shop, Request request, String formId, String infoid) {
		Session session = request.session();
		Element form = shop.find("form", formId);
		if (session == null || AccountTasks.missing(shop, form, request))
			return new Reply(2);
		Element address = address(session, infoid);
		if (address == null && infoid.equals(BILLING))
			address = shop.add(session.user, "billto");
		else if (address == null && infoid.isEmpty())
			address = shop.add(session.user, "shipto", "id", shop.nextId("shipto"));
		if (address == null)
			return new Reply(2);
		AccountTasks.save(shop, form, request, address);
		return new Reply(1);
	}

	static double fee(Element method) {
		return Double.parseDouble(method.getAttribute("fee"));
	}

	/** The shipping method as the app shows it, as it is: its name and its fee. */
	static String shipper(Element method) {
		return method.getAttribute("name") + " (€ " + StartTasks.money(fee(method)) + ")";
	}

	/** The cart's lines as <product>s: each with the price of one piece and its quantity. */
	static Reply lines(Reply reply, Shop shop, Session session, Request request) {
		for (Element line : Shop.children(session.cart, "line")) {
			Element product = shop.find("product", line.getAttribute("product"));
			double price = Cart.unitPrice(shop, line);
			int quantity = Integer.parseInt(line.getAttribute("quantity"));
			reply.open("product").value("product_id", product.getAttribute("id"))
					.value("product_name", product.getAttribute("name"))
					.value("product_full_image", StartTasks.picture(request, product, "full"))
					.value("product_description", line.getAttribute("attribute"))
					.value("product_thumb_image", StartTasks.picture(request, product, "thumb"))
					.value("product_price_float", StartTasks.money(price)).value("quantity", String.valueOf(quantity))
					.value("subtotal", StartTasks.euro(price * quantity)).close("product");
		}
		return reply;
	}

	/** The tax within the cart's prices, less the share of it that the coupon takes off. */
	static double tax(Shop shop, Session session) {
		double tax = 0;
		for (Element line : Shop.children(session.cart, "line")) {
			double rate = Double.parseDouble(shop.find("product", line.getAttribute("product")).getAttribute("tax"));
			tax += Cart.unitPrice(shop, line) * Integer.parseInt(line.getAttribute("quantity")) * rate / (100 + rate);
		}
		double subtotal = Cart.subtotal(shop, session);
		return subtotal == 0 ? 0 : tax * (subtotal - Cart.discount(shop, session, subtotal)) / subtotal;
	}

	/**
	 * The cart's sums with that shipping fee: the subtotal (prices with their tax), the coupon's
	 * discount, the tax within them, the fee and the total = subtotal - discount + fee.
	 */
	static Reply totals(Reply reply, Shop shop, Session session, double fee) {
		double subtotal = Cart.subtotal(shop, session);
		double discount = Cart.discount(shop, session, subtotal);
		double tax = tax(shop, session);
		double total = subtotal - discount + fee;
		return reply.open("total_amount").value("shipping_fee", StartTasks.euro(fee)).value("c_display", StartTasks.CURRENCY)
				.value("shipping_fee_float", StartTasks.money(fee)).value("subtotal_price", StartTasks.euro(subtotal))
				.value("subtotal_price_float", StartTasks.money(subtotal)).value("total_price", StartTasks.euro(total))
				.value("total_tax", StartTasks.euro(tax)).value("coupon_discount", StartTasks.euro(discount))
				.value("total_tax_float", StartTasks.money(tax)).value("total_price_float", StartTasks.money(total))
				.close("total_amount");
	}

	/**
	 * Places the session's cart as an order of the user (see shop.xml: subtotal is the net sum
	 * after the coupon, total = subtotal + tax + shipping_fee) and empties the cart.
	 */
	static Element place(Shop shop, Session session, Element method, Element payment, Element address,
			Request request) {
		double subtotal = Cart.subtotal(shop, session);
		double gross = subtotal - Cart.discount(shop, session, subtotal);
		double tax = tax(shop, session);
		Element order = shop.add(shop.doc.getDocumentElement(), "order", "id", shop.nextId("order"), "user",
				session.user.getAttribute("id"),
				"status", request.bodyValue("transactionID").isEmpty() ? "In attesa" : "Pagato",
				"date", LocalDate.now().toString(), "payment", payment.getAttribute("name"),
				"shipping", method.getAttribute("name"), "subtotal", StartTasks.money(gross - tax),
				"tax", StartTasks.money(tax), "shipping_fee", StartTasks.money(fee(method)),
				"total", StartTasks.money(gross + fee(method)),
				"note", AccountTasks.text(request.bodyValue("customer_note")));
		for (Element line : Shop.children(session.cart, "line")) {
			double rate = Double.parseDouble(shop.find("product", line.getAttribute("product")).getAttribute("tax"));
			shop.add(order, "item", "product", line.getAttribute("product"), "quantity",
					line.getAttribute("quantity"), "price", StartTasks.money(Cart.unitPrice(shop, line) * 100 / (100 + rate)),
					"attribute", line.getAttribute("attribute"));
			session.cart.removeChild(line);
		}
		session.cart.removeAttribute("coupon");
		copy(address(session, BILLING), shop.add(order, "billto"));
		copy(address, shop.add(order, "shipto"));
		return order;
	}

	/** Copies the address's fields (not its id) onto another element. */
	private static void copy(Element from, Element to) {
		NamedNodeMap attributes = from.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			if (!attributes.item(i).getNodeName().equals("id"))
				to.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
	}
}
