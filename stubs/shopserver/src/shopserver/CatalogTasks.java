/*
 * Part of the stand-in shop server (see ShopServer): the catalogue, i.e. the top-level categories
 * page by page, the sub-categories of a category, and the products of a category page by page.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CatalogTasks {

	static void register(ShopServer server) {
		final Shop shop = server.shop;
		server.task("getcategory", request -> {
			List<Element> top = childCategories(shop, "0");
			Reply reply = new Reply(1).value("total_categories", String.valueOf(top.size())).open("categories");
			for (Element category : page(top, request))
				category(reply.open("category").value("category_id", category.getAttribute("id")), shop, category,
						request).close("category");
			return reply.close("categories");
		});
		server.task("getsubcategory", request -> {
			Reply reply = new Reply(1).open("category");
			for (Element category : childCategories(shop, request.param("catid")))
				category(reply.open("subcategory").value("subcategory_id", category.getAttribute("id")), shop,
						category, request).close("subcategory");
			return reply.close("category");
		});
		server.task("getproductlist", request -> {
			List<Element> products = new ArrayList<Element>();
			for (Element product : shop.all("product"))
				if (product.getAttribute("category").equals(request.param("catid")))
					products.add(product);
			Reply reply = new Reply(1).value("total_product", String.valueOf(products.size())).open("products");
			for (Element product : page(products, request))
				StartTasks.productSummary(reply.open("product"), product, request).close("product");
			return reply.close("products");
		});
	}

	static List<Element> childCategories(Shop shop, String parent) {
		List<Element> children = new ArrayList<Element>();
		for (Element category : shop.all("category"))
			if (category.getAttribute("parent").equals(parent))
				children.add(category);
		return children;
	}

	/** Page `pageno` (from 1) of `limite` items. */
	static List<Element> page(List<Element> items, Request request) {
		int size = Integer.parseInt(request.param("limite"));
		int from = Math.min(items.size(), (Integer.parseInt(request.param("pageno")) - 1) * size);
		return items.subList(from, Math.min(items.size(), from + size));
	}

	/** The fields a category shows with, after its id, and its counts of sub-categories and products. */
	static Reply category(Reply reply, Shop shop, Element category, Request request) {
		int products = 0;
		for (Element product : shop.all("product"))
			if (product.getAttribute("category").equals(category.getAttribute("id")))
				products++;
		return reply.value("category_name", category.getAttribute("name"))
				.value("category_description", category.getAttribute("desc"))
				.value("category_full_image", StartTasks.picture(request, category, "category_full"))
				.value("category_thumb_image", StartTasks.picture(request, category, "category_thumb"))
				.value("no_sub_cat", String.valueOf(childCategories(shop, category.getAttribute("id")).size()))
				.value("no_of_product", String.valueOf(products));
	}
}
