/*
 * Part of the stand-in shop server (see ShopServer): the sums of a session's cart, as the cart
 * and the checkout show them. A cart line is <line id product attribute quantity/>, its attribute
 * the chosen properties as the app writes them ("Taglia:L;Colore:Bianco"); the session's coupon,
 * once applied, is the cart's attribute `coupon`, naming a <coupon code percent/> of the data.
 */
package shopserver;

import org.w3c.dom.Element;

public class Cart {

	/** The price of one piece of the line's product, with its tax and its chosen properties. */
	public static double unitPrice(Shop shop, Element line) {
		Element product = shop.find("product", line.getAttribute("product"));
		double price = StartTasks.grossPrice(product);
		for (String choice : line.getAttribute("attribute").split(";")) {
			String[] titleName = choice.split(":", 2);
			for (Element attribute : Shop.children(product, "attribute"))
				if (titleName.length == 2 && attribute.getAttribute("title").equals(titleName[0]))
					for (Element property : Shop.children(attribute, "property"))
						if (property.getAttribute("name").equals(titleName[1]))
							price = apply(price, property.getAttribute("operand"),
									Double.parseDouble(property.getAttribute("value")));
		}
		return price;
	}

	private static double apply(double price, String operand, double value) {
		switch (operand) {
		case "+":
			return price + value;
		case "-":
			return price - value;
		case "*":
			return price * value;
		default:
			return value;
		}
	}

	/** The sum of the cart's lines. */
	public static double subtotal(Shop shop, Session session) {
		double sum = 0;
		for (Element line : Shop.children(session.cart, "line"))
			sum += unitPrice(shop, line) * Integer.parseInt(line.getAttribute("quantity"));
		return sum;
	}

	/** What the session's coupon takes off that subtotal: 0 without one. */
	public static double discount(Shop shop, Session session, double subtotal) {
		for (Element coupon : shop.all("coupon"))
			if (coupon.getAttribute("code").equals(session.cart.getAttribute("coupon")))
				return subtotal * Double.parseDouble(coupon.getAttribute("percent")) / 100;
		return 0;
	}
}
