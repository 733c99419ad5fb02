/*
 * Tests product search from the "Cerca" tab. `openSearch` waits for the category spinner, `search`
 * fills in the keyword and category index and waits for either results or the no-record label, and
 * `rows` counts results without the "more" footer. `productRequests` replaces the shop's
 * product-detail task with one that records each requested pid and replies with code 0. Tests use
 * that record to check which product a tap actually fetched, while the screen's heading comes from
 * the tapped row.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import shopserver.Reply;

public class SearchTest extends ShopTest {

	/** Opens the search form through the screen's "Cerca" tab, once its categories are there. */
	private static SearchActivity openSearch(Activity from) {
		tab(from, 2).performClick();
		SearchActivity search = next(from, SearchActivity.class);
		Spinner spinner = search.findViewById(R.id.spinner);
		// Selecting a category before the spinner is filled would be lost, so the helper waits for
		// items.
		waitUntil(() -> spinner.getCount() > 0);
		return search;
	}

	/** Searches for the keyword in the category at that place of the form, and waits for the reply. */
	private static SearchDetailActivity search(SearchActivity search, String keyword, int category) {
		((EditText) search.findViewById(R.id.editkeyword)).setText(keyword);
		((Spinner) search.findViewById(R.id.spinner)).setSelection(category);
		search.findViewById(R.id.bttnSearch).performClick();
		SearchDetailActivity results = next(search, SearchDetailActivity.class);
		// Results arrive asynchronously; either an adapter or the no-record label marks the reply.
		waitUntil(() -> results.getListView().getAdapter() != null
				|| results.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
		return results;
	}

	/** The number of result rows, the footer left out. */
	private static int rows(ListView list) {
		// Before results arrive there is no adapter, so the count is 0; for example, 11 rows with
		// one footer gives 10.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// A null `convertView` makes the adapter build a fresh row each time.
		return list.getAdapter().getView(position, null, list);
	}

	/** The pid of each product page the app asks for. */
	private List<String> productRequests() {
		List<String> pids = new ArrayList<String>();
		// The handler runs on the shop's thread, so callers poll the list size before reading it.
		server.task("getproductdetail", request -> {
			pids.add(request.param("pid"));
			return new Reply(0);
		});
		return pids;
	}

	@Test
	public void aSearchShowsTheMatchingProductsOfTheCategoryPageByPage() throws Exception {
		server.shop.find("product", "20").setAttribute("rating", "4.5");
		// Changes product 29's stock and product 20's rating before the app loads them.
		server.shop.find("product", "29").setAttribute("stock", "0");
		SearchActivity search = openSearch(startApp());
		Spinner spinner = search.findViewById(R.id.spinner);
		assertEquals(18, spinner.getCount());
		assertEquals("Abbigliamento", spinner.getAdapter().getItem(0));
		assertEquals("Calzature", spinner.getAdapter().getItem(1));
		assertEquals("Cucina", spinner.getAdapter().getItem(17));

		// Position 1 is "Calzature"; the first page holds 10 results, with the footer at index 10.
		ListView list = search(search, "in", 1).getListView();
		assertEquals(10, rows(list));
		View first = row(list, 0);
		assertEquals("€ 36.60 | Scarpe da corsa | Scarpe da corsa in pelle | Disponibili: | 3", texts(first));
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.ratingbar)).getRating(), 0);
		View footer = row(list, 10);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// The first tap fails while the shop is down; the second, with the shop back on the same
		// port, must still load the next page.
		tapWhileDown(footer);
		footer.performClick();
		waitUntil(() -> rows(list) == 12);
		// The second page brings only two rows, 12 in all, so the footer hides.
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("€ 103.70 | Scarpe eleganti | Scarpe eleganti in tessuto | Disponibili: | 14",
				texts(row(list, 11)));
		assertEquals("Infradito", texts(row(list, 9)).split(" \\| ")[1]);
		// Reusing row 9's view for position 0 must rebind every field, not keep the old product's
		// texts.
		assertEquals(texts(first), texts(list.getAdapter().getView(0, row(list, 9), list)));
	}

	@Test
	public void aSearchWithNoMatchShowsNoRecordAlsoAfterOneThatFoundProducts() {
		SearchActivity search = openSearch(startApp());
		// "Donna" holds its products in its own sub-categories.
		SearchDetailActivity results = search(search, "a", 13);
		// Position 13 is "Donna", and its matches come from its sub-categories.
		assertEquals("Donna", ((Spinner) search.findViewById(R.id.spinner)).getSelectedItem());
		assertEquals(2, rows(results.getListView()));
		assertEquals("Gonna a pieghe", texts(row(results.getListView(), 0)).split(" \\| ")[1]);
		// Going back returns to the same form, so the second search runs from the same screen
		// after a search that found products.
		results.findViewById(R.id.backBttn).performClick();

		results = search(search, "Tazza", 13);
		// The no-record label must show again even though the previous search found rows.
		assertEquals(View.VISIBLE, results.findViewById(R.id.txtNoRecord).getVisibility());
		assertEquals(0, rows(results.getListView()));
	}

	@Test
	public void aFullLastPageEndsThePaging() {
		server.shop.find("product", "30").setAttribute("category", "7");
		server.shop.find("product", "31").setAttribute("category", "7");
		ListView list = search(openSearch(startApp()), "in", 1).getListView();
		assertEquals(10, rows(list));
		// Ten rows fill the page, yet the footer stays hidden, so this page is treated as the
		// last.
		assertEquals(View.GONE, row(list, 10).getVisibility());
	}

	@Test
	public void aTappedResultOpensItsProductAndTheFeaturedListStillOpensTheTappedOne() {
		List<String> pids = productRequests();
		SearchDetailActivity results = search(openSearch(startApp()), "scarpe da", 1);
		assertEquals(2, rows(results.getListView()));
		row(results.getListView(), 1).performClick();
		ProductListingActivity product = next(results, ProductListingActivity.class);
		// The heading comes from the tapped row, even though the detail request gets the code-0
		// reply.
		assertEquals("Scarpe da tennis", title(product));
		assertEquals(R.drawable.tab_vm_search_active,
				shadowOf(tab(product, 2).getCompoundDrawables()[1]).getCreatedFromResId());

		tab(product, 0).performClick();
		FeatureListingActivity featured = next(product, FeatureListingActivity.class);
		waitUntil(() -> featured.getListView().getCount() > 0);
		row(featured.getListView(), 2).performClick();
		assertEquals("Pentola", title(next(featured, ProductListingActivity.class)));
		waitUntil(() -> pids.size() == 2);
		// The pids confirm each request was for the tapped product, with no leftover from the
		// search hand-off.
		assertEquals("[25, 6]", pids.toString());
	}

	@Test
	public void afterASearchAProductOpenedFromTheCategoriesIsTheTappedOne() {
		List<String> pids = productRequests();
		SearchDetailActivity results = search(openSearch(startApp()), "scarpe", 1);
		row(results.getListView(), 2).performClick();
		ProductListingActivity product = next(results, ProductListingActivity.class);

		tab(product, 1).performClick();
		CategoryListActivity categories = next(product, CategoryListActivity.class);
		waitUntil(() -> rows(categories.getListView()) > 0);
		row(categories.getListView(), 1).performClick();
		SubProductListActivity products = next(categories, SubProductListActivity.class);
		waitUntil(() -> rows(products.getListView()) > 0);
		row(products.getListView(), 1).performClick();
		assertEquals("Stivali", title(next(products, ProductListingActivity.class)));
		waitUntil(() -> pids.size() == 2);
		// After a search, a product opened through categories and sub-products still requests its
		// own pid.
		assertEquals("[31, 21]", pids.toString());
	}
}
