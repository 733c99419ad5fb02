/*
 * Part of the stand-in shop server (see ShopServer): the search, the categories its form offers
 * and the products whose name or description hold a keyword, page by page.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

public class SearchTasks {

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("extendedSearch", request -> {
			Reply reply = new Reply(1).open("categories");
			for (Element category : shop.all("category"))
				reply.open("category").value("category_id", category.getAttribute("id"))
						.value("category_name", category.getAttribute("name")).close("category");
			return reply.close("categories");
		});
		server.task("searchDetail", request -> {
			// The app writes spaces as "&nbsp"; the form's keyword is whole, the URL's is cut there.
			String keyword = request.field("keyword").replace("&nbsp", " ").toLowerCase(Locale.ROOT);
			List<String> categories = new ArrayList<String>();
			categories.add(request.field("catid"));
			for (int i = 0; i < categories.size(); i++)
				for (Element category : CatalogTasks.childCategories(shop, categories.get(i)))
					categories.add(category.getAttribute("id"));
			List<Element> found = new ArrayList<Element>();
			for (Element product : shop.all("product"))
				if (categories.contains(product.getAttribute("category"))
						&& (product.getAttribute("name") + "\n" + product.getAttribute("desc"))
								.toLowerCase(Locale.ROOT).contains(keyword))
					found.add(product);
			Reply reply = new Reply(1).value("total_product", String.valueOf(found.size())).open("products");
			for (Element product : CatalogTasks.page(found, request))
				StartTasks.productSummary(reply.open("product"), product, request).close("product");
			return reply.close("products");
		});
	}
}
