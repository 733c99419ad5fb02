/*
 * Exercises the catalogue screens reached from the Categoria tab: the category list,
 * sub-categories, the product lists and the product screen. Each is tried both as a list and as a
 * thumbnail grid, the grid being chosen by the shop's "category_view" setting. Pages of 10 rows
 * grow through a footer to 12. The rows and tap helpers hide the list/grid difference by reading
 * the GridView's adapter when it has one, and the ListActivity's adapter otherwise. Before each
 * test, the shop's product-detail task is replaced, so the tests can check which product ids the
 * product screen requested.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import shopserver.Reply;

public class CatalogTest extends ShopTest {
	/** The product ids the product screen asked the shop for. */
	private final List<String> asked = new CopyOnWriteArrayList<String>();

	@Before
	public void watchProductRequests() {
		// Each getproductdetail request adds its "pid" to asked, in arrival order, and gets
		// Reply(0) back.
		server.task("getproductdetail", request -> {
			asked.add(request.param("pid"));
			return new Reply(0);
		});
	}

	private void thumbs() {
		// Setting the first config element's category_view to "thumb" makes the screens opened
		// after it fill their GridView instead of the list.
		server.shop.all("config").get(0).setAttribute("category_view", "thumb");
	}

	/** The Categoria tab, once its first page shows. */
	private CategoryListActivity categories() {
		FeatureListingActivity featured = startApp();
		tab(featured, 1).performClick();
		CategoryListActivity categories = next(featured, CategoryListActivity.class);
		waitUntil(() -> rows(categories) > 0);
		return categories;
	}

	/** The rows (or cells) the screen shows, in list or grid. */
	private static int rows(ListActivity screen) {
		GridView grid = screen.findViewById(R.id.gridview);
		// A grid that has an adapter takes precedence. Without either adapter the count is 0, so
		// waits can poll before the first reply.
		if (grid.getAdapter() != null)
			return grid.getAdapter().getCount();
		return screen.getListAdapter() == null ? 0 : screen.getListAdapter().getCount();
	}

	/** Taps row (or, in a grid, the picture of cell) i and waits for the screen it opens to fill. */
	private static <T extends ListActivity> T open(ListActivity from, int i, Class<T> type) {
		tap(from, i);
		T screen = awaitNext(from, type);
		waitUntil(() -> rows(screen) > 0);
		return screen;
	}

	private static void tap(ListActivity screen, int i) {
		GridView grid = screen.findViewById(R.id.gridview);
		// In a grid the tap goes to the cell's picture. A cell view is built from the adapter for
		// that, so the cell does not need to be on screen.
		if (grid.getAdapter() != null)
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.icon_image).performClick();
		else
			row(screen, i).performClick();
	}

	private static void assertCategoryTab(Activity screen) {
		// The second tab's top drawable must be the active category icon, so screens reached
		// through the catalogue keep Categoria highlighted.
		assertEquals(R.drawable.tab_vm_category_active,
				shadowOf(tab(screen, 1).getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void theCategoriesShowPageByPageAndTheFooterAddsTheNextPage() throws Exception {
		CategoryListActivity categories = categories();
		assertEquals("Categoria", ((TextView) categories.findViewById(R.id.txtheading)).getText().toString());
		assertEquals(10, rows(categories));
		assertEquals("Abbigliamento | Vestiti per tutta la famiglia | 0 prodotti", texts(row(categories, 0)));
		View footer = categories.findViewById(R.id.footer_1);
		assertEquals("Altre categorie", ((TextView) footer).getText().toString());
		// Calling tapWhileDown before the real click means an earlier press on the footer must not
		// stop the next page from being added once.
		tapWhileDown(footer);
		footer.performClick();
		waitUntil(() -> rows(categories) == 12);
		assertEquals("Elettronica | Telefoni, radio e accessori | 2 prodotti", texts(row(categories, 3)));
		assertEquals("Alimentari | Prodotti tipici | 1 prodotti", texts(row(categories, 11)));
		// With all 12 categories loaded, the footer is hidden, so there is no further page to ask
		// for.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void inAGridTheFooterAddsTheNextPageToo() {
		thumbs();
		CategoryListActivity categories = categories();
		tapShownFooter(categories);
		waitUntil(() -> rows(categories) == 12);
		SubProductListActivity shoes = open(categories, 1, SubProductListActivity.class);
		tapShownFooter(shoes);
		waitUntil(() -> rows(shoes) == 12);
	}

	private static void tapShownFooter(ListActivity screen) {
		View footer = screen.findViewById(R.id.footer_1);
		// A positive height proves the footer is actually laid out under the grid, not just
		// attached to it.
		assertTrue(footer.isShown() && footer.getHeight() > 0);
		footer.performClick();
	}

	@Test
	public void aCategoryOpensItsSubCategoriesItsProductsOrTheNoticeInListAndGrid() {
		for (boolean grid : new boolean[] { false, true }) {
			if (grid)
				thumbs();
			// The toast is reset each round, so the later toast check sees only this round's
			// notice.
			ShadowToast.reset();
			CategoryListActivity categories = categories();
			GridView cells = categories.findViewById(R.id.gridview);
			assertEquals(grid, cells.getAdapter() != null);
			if (grid)
				assertEquals("Calzature", texts(cells.getAdapter().getView(1, null, cells)));
			assertEquals("Abbigliamento", title(open(categories, 0, SubCategoryListActivity.class)));
			assertEquals("Calzature", title(open(categories, 1, SubProductListActivity.class)));
			// Row 4 has neither sub-categories nor products: tapping it must start no screen and
			// only show the notice.
			tap(categories, 4);
			assertNull(shadowOf(categories).getNextStartedActivity());
			assertEquals("Nessuna sottocategoria e nessun prodotto", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theSubCategoriesShowAndOpenTheirProductsOrTheirOwnSubCategories() {
		SubCategoryListActivity clothes = open(categories(), 0, SubCategoryListActivity.class);
		assertEquals(3, rows(clothes));
		assertEquals("Uomo | Abbigliamento da uomo | Sottocategorie: 0 | 3 prodotti", texts(row(clothes, 0)));
		assertEquals("Donna | Abbigliamento da donna | Sottocategorie: 2 | 0 prodotti", texts(row(clothes, 1)));
		SubProductListActivity men = open(clothes, 0, SubProductListActivity.class);
		assertEquals("Uomo", title(men));
		// The product rows' second text field is the product name; the sub-category rows' first is
		// the category name.
		assertEquals("Camicia", texts(row(men, 1)).split(" \\| ")[1]);
		SubCategoryListActivity women = open(clothes, 1, SubCategoryListActivity.class);
		assertEquals("Donna", title(women));
		assertEquals(2, rows(women));
		assertEquals("Vestiti", texts(row(women, 1)).split(" \\| ")[0]);
		SubProductListActivity dresses = open(women, 1, SubProductListActivity.class);
		assertEquals("Vestiti", title(dresses));
		assertEquals("Abito da sera", texts(row(dresses, 0)).split(" \\| ")[1]);
		// Back on the first screen, it shows its own sub-categories again.
		new Instrumentation().callActivityOnResume(clothes);
		waitUntil(() -> rows(clothes) == 3);
		assertEquals("Bambino", texts(row(clothes, 2)).split(" \\| ")[0]);
	}

	@Test
	public void inAGridASubCategoryWithSubCategoriesOpensThemToo() {
		thumbs();
		SubCategoryListActivity clothes = open(categories(), 0, SubCategoryListActivity.class);
		SubCategoryListActivity women = open(clothes, 1, SubCategoryListActivity.class);
		assertEquals("Donna", title(women));
		assertEquals("Vestiti", title(open(women, 1, SubProductListActivity.class)));
	}

	@Test
	public void theProductsShowPageByPageAndATapOpensTheTappedOne() throws Exception {
		SubProductListActivity shoes = open(categories(), 1, SubProductListActivity.class);
		assertEquals(10, rows(shoes));
		View first = row(shoes, 0);
		assertEquals("€ 36.60 | Scarpe da corsa | Scarpe da corsa in pelle | Disponibili: | 3", texts(first));
		assertEquals(1f, ((RatingBar) first.findViewById(R.id.ratingbar)).getRating(), 0);
		View footer = shoes.findViewById(R.id.footer_1);
		tapWhileDown(footer);
		footer.performClick();
		waitUntil(() -> rows(shoes) == 12);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("Scarpe eleganti", texts(row(shoes, 11)).split(" \\| ")[1]);
		row(shoes, 11).performClick();
		ProductListingActivity product = next(shoes, ProductListingActivity.class);
		assertEquals("Scarpe eleganti", title(product));
		// Row 11 opens product 31, the product of the second page, not a product at that position
		// in the first page.
		assertEquals("31", product.productDisplayedId);
		assertCategoryTab(product);
	}

	@Test
	public void aTappedGridProductIsTheOneTheProductScreenAsksFor() {
		thumbs();
		CategoryListActivity categories = categories();
		SubProductListActivity shoes = open(categories, 1, SubProductListActivity.class);
		// The first product opened leaves its hand-off behind for the second.
		tap(shoes, 0);
		next(shoes, ProductListingActivity.class);
		tap(shoes, 2);
		ProductListingActivity product = next(shoes, ProductListingActivity.class);
		assertEquals("Sandali", title(product));
		waitUntil(() -> asked.size() == 2);
		// The two opens asked for products 20 and 22, the first and the third cells, in that
		// order.
		assertEquals("[20, 22]", asked.toString());
		assertCategoryTab(product);
	}

	@Test
	public void aSubCategoryWithNeitherOpensTheProductScreenAndLeavesFeaturedTapsAlone() {
		FeatureListingActivity featured = startApp();
		ListView list = featured.getListView();
		// The featured row at position 3 opens a product screen that asks for product 7.
		list.getAdapter().getView(3, null, list).performClick();
		next(featured, ProductListingActivity.class);
		// A search result opened since then leaves its hand-off behind.
		VirtueMartConstantData.isSearch = true;
		tab(featured, 1).performClick();
		CategoryListActivity categories = next(featured, CategoryListActivity.class);
		waitUntil(() -> rows(categories) > 0);
		SubCategoryListActivity clothes = open(categories, 0, SubCategoryListActivity.class);
		tap(clothes, 2);
		ProductListingActivity leaf = next(clothes, ProductListingActivity.class);
		// A leaf sub-category opens the product screen with an empty title, yet it still counts as
		// a catalogue screen for the tab.
		assertEquals("", title(leaf));
		assertCategoryTab(leaf);
		new Instrumentation().callActivityOnResume(featured);
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals("Pentola", title(next(featured, ProductListingActivity.class)));
		waitUntil(() -> asked.size() == 3);
		// The leaf asked for 15 and the featured pot for 6, so neither the search flag nor the
		// leaf's open changed which product a later featured tap requests.
		assertEquals("[7, 15, 6]", asked.toString());
	}

	@Test
	public void aCategoryEmptiedSinceTheListShowsNoOldRows() {
		CategoryListActivity categories = categories();
		open(categories, 0, SubCategoryListActivity.class);
		open(categories, 1, SubProductListActivity.class);
		// Only the server's data changes here: the sub-categories under parent 3 and the products
		// of category 4 are removed after their lists were opened once.
		for (Element e : server.shop.all("category"))
			if (e.getAttribute("parent").equals("3"))
				e.getParentNode().removeChild(e);
		for (Element e : server.shop.all("product"))
			if (e.getAttribute("category").equals("4"))
				e.getParentNode().removeChild(e);
		tap(categories, 2);
		SubCategoryListActivity home = awaitNext(categories, SubCategoryListActivity.class);
		tap(categories, 3);
		SubProductListActivity electronics = awaitNext(categories, SubProductListActivity.class);
		waitUntil(() -> home.getListAdapter() != null && electronics.getListAdapter() != null);
		// Both screens must show the emptied data as zero rows, with nothing left over from the
		// earlier screens.
		assertEquals(0, rows(home));
		assertEquals(0, rows(electronics));
		assertEquals(View.GONE, electronics.findViewById(R.id.footer_1).getVisibility());
	}
}
