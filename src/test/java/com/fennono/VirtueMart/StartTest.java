/*
 * Tests what the app shows at start: the featured products as a list or a grid depending on shop
 * config, the tab bar and its highlighted icon, the "Altro" menu, and the product a tap opens.
 * Further tests check the busy dialog during a held request, tab-tag mapping, the https default
 * when no server is set, and which callbacks each request task sends to its delegate. For that
 * last test, `Calls` records each callback as a word, and `told` runs all three task kinds against
 * one shop task and joins their logs.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.SplashActivity;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.tabwidget.TabBeanVm;

import shopserver.Reply;

public class StartTest extends ShopTest {

	@Test
	public void startShowsTheFeaturedProductsAsAList() {
		FeatureListingActivity featured = startApp();
		assertEquals("Vetrina", ((TextView) featured.findViewById(R.id.txtheading)).getText().toString());
		ListView list = featured.getListView();
		assertEquals(5, list.getCount());
		View first = list.getAdapter().getView(0, null, list);
		// A featured row's texts are the price, name, description, price again, then the stock
		// label and count.
		assertTrue(texts(first), texts(first).startsWith(
				"€ 12.20 | Maglietta | Maglietta di cotone a maniche corte | € 12.20 | Disponibili: | 25"));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingbar)).getRating(), 0);
		View soldOut = list.getAdapter().getView(3, null, list);
		// Row 3 has no stock, so it shows "Esaurito" in place of the stock count.
		assertTrue(texts(soldOut).endsWith("Tazza di ceramica blu | € 8.42 | Esaurito"));
		// Passing the sold-out row as `convertView` for row 0 must bring the stock text back.
		assertTrue(texts(list.getAdapter().getView(0, soldOut, list)).endsWith("€ 12.20 | Disponibili: | 25"));
	}

	@Test
	public void startShowsTheFeaturedProductsAsAGridWhenTheShopSaysThumb() {
		// The "thumb" value switches the featured screen to the grid view.
		server.shop.all("config").get(0).setAttribute("featured_product_view", "thumb");
		FeatureListingActivity featured = startApp();
		GridView grid = featured.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(5, grid.getCount());
		// A grid cell shows only the product name.
		assertEquals("Abito da sera", texts(grid.getAdapter().getView(1, null, grid)));
	}

	@Test
	public void theTabBarHighlightsTheCurrentTabAndOpensTheOthers() {
		FeatureListingActivity featured = startApp();
		String[] names = { "Vetrina", "Categoria", "Cerca", "Carrello", "Altro" };
		Class<?>[] screens = { null, CategoryListActivity.class, SearchActivity.class,
				CartListActivity.class, VmMoreActivity.class };
		for (int i = 0; i < names.length; i++) {
			TextView tab = tab(featured, i);
			assertEquals(names[i], tab.getText().toString());
			// Tab 0 is the current screen, so tapping it opens nothing; the other tabs each open
			// their own screen.
			tab.performClick();
			// `getNextStartedActivity` consumes the intent, so each pass of the loop sees only its
			// own tab's start.
			Intent opened = shadowOf(featured).getNextStartedActivity();
			if (screens[i] == null)
				assertNull(opened);
			else
				assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}
		// Only the current screen's tab uses the active icon; the cart tab keeps the plain one.
		assertEquals(R.drawable.tab_vm_featured_active,
				shadowOf(tab(featured, 0).getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.tab_vm_cart,
				shadowOf(tab(featured, 3).getCompoundDrawables()[1]).getCreatedFromResId());
		// The loop already consumed the earlier start, so this tap queues a new one.
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		assertEquals(R.drawable.tab_vm_more_active,
				shadowOf(tab(more, 4).getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void moreListsMyAccountWhichOpensLoginWhenNobodyIsLoggedIn() {
		FeatureListingActivity featured = startApp();
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		ListView list = more.getListView();
		// The menu has two rows, and the first opens Login while nobody is logged in.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Il mio account", texts(row));
		row.performClick();
		assertEquals(Login.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTappedFeaturedProductIsTheOneTheProductScreenShows() {
		FeatureListingActivity featured = startApp();
		ListView list = featured.getListView();
		list.getAdapter().getView(2, null, list).performClick();
		ProductListingActivity product = next(featured, ProductListingActivity.class);
		assertEquals("Pentola", ((TextView) product.findViewById(R.id.txtGroup)).getText().toString());
	}

	@Test
	public void aTappedGridProductIsTheOneTheProductScreenShows() {
		server.shop.all("config").get(0).setAttribute("featured_product_view", "thumb");
		FeatureListingActivity featured = startApp();
		ListView list = featured.getListView();
		// A product opened from elsewhere first leaves its hand-off behind.
		VirtueMartConstantData.from = "Search";
		// Sets the static hand-off fields as a search would leave them, before the grid tap.
		VirtueMartConstantData.isTab = true;
		GridView grid = featured.findViewById(R.id.gridview);
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.icon_image).performClick();
		ProductListingActivity product = next(featured, ProductListingActivity.class);
		assertEquals("Radio", ((TextView) product.findViewById(R.id.txtGroup)).getText().toString());
		// Despite the stale "Search" hand-off, the product is the tapped one and the featured tab
		// stays highlighted.
		assertEquals(R.drawable.tab_vm_featured_active,
				shadowOf(tab(product, 0).getCompoundDrawables()[1]).getCreatedFromResId());
		// In grid mode the list view stays empty.
		assertEquals(0, list.getCount());
	}

	@Test
	public void theBusyIndicatorShowsWhileARequestRuns() throws Exception {
		CountDownLatch reply = new CountDownLatch(1);
		server.task("feature", request -> {
			// Blocks the shop's thread until the test releases it, so the busy dialog stays up
			// long enough to check.
			reply.await();
			return new Reply(1);
		});
		SplashActivity splash = start(SplashActivity.class, new Intent());
		awaitNext(splash, FeatureListingActivity.class);
		Dialog busy = ShadowDialog.getLatestDialog();
		assertTrue(busy.isShowing());
		assertTrue(busy.findViewById(R.id.progressBar) instanceof com.fennono.MyProgressBar);
		// Releasing the reply lets the request finish and the dialog close.
		reply.countDown();
		waitUntil(() -> !busy.isShowing());
	}

	@Test
	public void eachTabTagHasItsOwnTabOnceTheCodesAreSet() {
		TabBeanVm.setTabCode(0, 1, 2, 3, 4);
		// Tags match regardless of case: "cerca" maps to position 2 and records "Cerca" as the
		// last tag.
		assertEquals(2, TabBeanVm.getCurrentTabAllocationFromClassTag("cerca"));
		assertEquals("Cerca", TabBeanVm.getLast_tag());
		assertEquals(4, TabBeanVm.getCurrentTabAllocationFromClassTag("Altro"));
		// An unknown tag falls back to position 0 and records "Vetrina".
		assertEquals(0, TabBeanVm.getCurrentTabAllocationFromClassTag("unknown"));
		assertEquals("Vetrina", TabBeanVm.getLast_tag());
	}

	@Test
	public void withoutAServerSettingTheAppTalksToItsShopOverHttps() {
		// Clearing the saved address makes `setURL` fall back to the built-in one.
		RuntimeEnvironment.getApplication().getSharedPreferences("newurl", 0).edit().clear().commit();
		VirtueMartStrUrl.setURL(RuntimeEnvironment.getApplication());
		assertTrue(ConstantData.LOGOUT_URL, ConstantData.LOGOUT_URL.startsWith("https://"));
		assertTrue(VirtueMartStrUrl.CHECK_CONFIG.startsWith("https://"));
	}

	/** Notes, in order, what a request task tells its screen. */
	static class Calls implements RequestTaskDelegate, RequestTaskWithMultiTagDelegate,
			RequestTaskWithStreamDelegate {
		/**
		 * Each callback appends one word, so the string shows both the order and the number of
		 * calls.
		 */
		String log = "";

		public void backgroundActivityComp(String data) {
			log += "body ";
		}

		public void backgroundMultiPartActivityResponse(String response) {
			log += "body ";
		}

		public void backgroundActivityResponse(String response) {
			log += "body ";
		}

		public void codeError(int code) {
			log += "error " + code + " ";
		}

		public void timeOut() {
			log += "timeout ";
		}
	}

	/** What each of the three request tasks tells its screen of the shop's reply to the task. */
	private String told(String ptask) {
		String url = server.url() + "index.php?ptask=" + ptask;
		// Each task gets its own log so that concurrent replies can't mix.
		Calls plain = new Calls(), multiPart = new Calls(), stream = new Calls();
		RequestTask first = new RequestTask();
		first.delegate = plain;
		first.execute(url);
		RequestTaskWithMultiTag second = new RequestTaskWithMultiTag();
		second.delegate = multiPart;
		second.execute(url);
		RequestTaskWithStream third = new RequestTaskWithStream();
		third.delegate = stream;
		// The stream task takes a second argument; here it is empty.
		third.execute(url, "");
		// Returns once every log has at least one entry, so a callback arriving later is not seen.
		waitUntil(() -> !plain.log.isEmpty() && !multiPart.log.isEmpty() && !stream.log.isEmpty());
		return plain.log + "| " + multiPart.log + "| " + stream.log;
	}

	@Test
	public void requestTasksTellTheirScreenOfAReplyOnce() {
		// The shop answers the "refused" task with code 2.
		server.task("refused", request -> new Reply(2));
		assertEquals("body | body | body ", told("feature"));
		// For code 2, the plain task reports a body, the multi-tag task reports only the error,
		// and the stream task reports the error and then a body.
		assertEquals("body | error 2 | error 2 body ", told("refused"));
		// The shop answers 0 to a task it does not know.
		assertEquals("error 0 | error 0 | error 0 ", told("unknown"));
	}
}
