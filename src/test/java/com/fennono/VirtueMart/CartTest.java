/*
 * Drives CartListActivity in two modes. For a guest, the lines come from the local database. For a
 * logged-in user, they come from the test shop server's cart for the session. The tests cover
 * editing counts with each row's + and − buttons, deleting a row after a right-to-left swipe,
 * coupons, the routes that Checkout takes and the empty cart. The row helpers read only laid-out
 * list children, so the class asks for a tall screen. Shop replies arrive asynchronously, so
 * values that depend on them are polled with awaitEquals rather than asserted at once.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennono.VirtueMart.util.ConstantData;

import shopserver.Session;

/** A tall screen, so that the cart's rows all show. */
@Config(qualifiers = "h800dp")
public class CartTest extends ShopTest {

	@Test
	public void aGuestCartShowsItsLinesAndKeepsTheCountsEdited() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity shirt = ProductTest.tapProduct(featured, 0).get();
		// The first two rounds pick option 2 of the first choice and the last two pick option 1,
		// always with colour option 0. This gives two adds each of the L and M shirts, which the
		// cart must merge into two lines of count 2.
		for (int i = 0; i < 4; i++) {
			ProductTest.choose(shirt, 0, i < 2 ? 2 : 1);
			ProductTest.choose(shirt, 1, 0);
			ProductTest.add(shirt);
		}
		ProductTest.back(shirt);
		ProductListingActivity dress = ProductTest.tapProduct(featured, 1).get();
		ProductTest.add(dress);
		CartListActivity cart = cart(dress);
		// One row for each product and attribute, with the number of adds.
		assertEquals("Maglietta | Taglia:L;Colore:Bianco | € | 12.2 | 2 | € | 24.4 / Maglietta | Taglia:M;Colore:Bianco"
				+ " | € | 12.2 | 2 | € | 24.4 / Abito da sera | € | 146.4 | 1 | € | 146.4", rows(cart));
		// The dress row has to show a loaded thumbnail, not the red default placeholder drawable.
		assertNotEquals(R.drawable.default_thumb_red, shadowOf(((ImageView) row(cart, 2)
				.findViewById(R.id.ImgProductThumb)).getDrawable()).getCreatedFromResId());
		// For a guest cart the total's area stays hidden.
		assertEquals(View.GONE, cart.findViewById(R.id.bottomLayout).getVisibility());

		cart.findViewById(R.id.editButton).performClick();
		rows(cart);
		// Row 0 goes 2 + 1 + 1 − 1 = 3.
		press(cart, 0, R.id.editCountAdd, R.id.editCountAdd, R.id.editCountDelete);
		// The + button stops at the product's stock (2); the line in between keeps its two adds.
		press(cart, 2, R.id.editCountAdd, R.id.editCountAdd, R.id.editCountAdd);
		assertEquals("3", ((TextView) row(cart, 0).findViewById(R.id.textCount)).getText().toString());
		cart.findViewById(R.id.editButton).performClick();
		// Leaving edit mode applies the counts: the L shirt is 3 × 12.2 = 36.6 and the dress is 2
		// × 146.4 = 292.8.
		assertEquals("Maglietta | Taglia:L;Colore:Bianco | € | 12.2 | 3 | € | 36.6 / Maglietta | Taglia:M;Colore:Bianco"
				+ " | € | 12.2 | 2 | € | 24.4 / Abito da sera | € | 146.4 | 2 | € | 292.8", rows(cart));
	}

	@Test
	public void aGuestsCheckoutLeadsToLoginAndMovesTheLinesToTheShopsCart() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity pot = ProductTest.tapProduct(featured, 2).get();
		ProductTest.add(pot);
		ProductTest.add(pot);
		CartListActivity cart = cart(pot);
		// The line of two adds is lowered to 1.
		cart.findViewById(R.id.editButton).performClick();
		rows(cart);
		press(cart, 0, R.id.editCountDelete);
		cart.findViewById(R.id.editButton).performClick();
		// Two adds of the pot gave one line of count 2, and one − brings it to 1.
		assertEquals("Pentola | € | 55.51 | 1 | € | 55.51", rows(cart));
		cart.findViewById(R.id.checkOut).performClick();
		Login login = next(cart, Login.class);
		assertEquals("checkOut", login.getIntent().getStringExtra("checkOut"));
		CartListActivity merged = login(login, "giulia", "giulia", CartListActivity.class);
		// After the login, the lines are shown from the shop's cart, and the price and currency
		// then appear as one text ("€ 55.51") instead of two.
		awaitEquals("Pentola | € 55.51 | 1 | € 55.51", () -> rows(merged));
		// The session's cart line has id 1, product 6, an empty attribute and quantity 1, which is
		// the guest line moved to the shop.
		assertEquals("1 6  1", lines(session()));
		// Moving the guest lines must empty the local "cart_product" table, so that a later cart
		// does not show them again.
		assertEquals(0, DatabaseUtils.queryNumEntries(DBAdapter.getDBAdapterInstance(merged).openDataBase(),
				"cart_product"));
	}

	@Test
	public void theShopsCartChangesItsCountsAndLosesASwipedLine() {
		Session session = logIn();
		server.shop.add(session.cart, "line", "id", "1", "product", "1", "attribute", "Taglia:L;Colore:Bianco",
				"quantity", "2");
		server.shop.add(session.cart, "line", "id", "2", "product", "8", "attribute", "", "quantity", "1");
		CartListActivity cart = cart(startApp());
		// Lines added straight to the session's cart on the server show up once the cart screen's
		// request is answered.
		awaitEquals("Maglietta | Taglia:L;Colore:Bianco | € 14.20 | 2 | € 28.40 / Radio | € 71.98 | 1 | € 71.98",
				() -> rows(cart));
		// The total is 28.40 + 71.98 = 100.38.
		assertEquals("Totale: €100.38", text(cart, R.id.textTotal));

		cart.findViewById(R.id.editButton).performClick();
		assertEquals("Swipe Right To Left To Remove Item..!!", ShadowToast.getTextOfLatestToast());
		rows(cart);
		// The Radio line goes 1 + 3 − 1 = 3. The shop then holds quantity 3, and the row shows 3 ×
		// 71.98 = 215.94.
		press(cart, 1, R.id.editCountAdd, R.id.editCountAdd, R.id.editCountAdd, R.id.editCountDelete);
		cart.findViewById(R.id.editButton).performClick();
		awaitEquals("1 1 Taglia:L;Colore:Bianco 2 | 2 8  3", () -> lines(session));
		awaitEquals("Maglietta | Taglia:L;Colore:Bianco | € 14.20 | 2 | € 28.40 / Radio | € 71.98 | 3 | € 215.94",
				() -> rows(cart));

		cart.findViewById(R.id.editButton).performClick();
		rows(cart);
		// A left-to-right swipe (x 100 to 250) must not reveal the row's delete button; only the
		// right-to-left swipe after it does.
		swipe(row(cart, 0), 100, 250);
		assertEquals(View.GONE, row(cart, 0).findViewById(R.id.delete).getVisibility());
		swipe(row(cart, 0), 250, 100);
		assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.delete).getVisibility());
		row(cart, 0).findViewById(R.id.delete).performClick();
		awaitEquals("2 8  3", () -> lines(session));
		awaitEquals("Radio | € 71.98 | 3 | € 215.94", () -> rows(cart));
		assertEquals(cart.getString(R.string.vmProductDeleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCouponLowersTheTotalUntilAnOrderEnds() {
		Session session = logIn();
		server.shop.add(session.cart, "line", "id", "1", "product", "6", "attribute", "", "quantity", "2");
		CartListActivity cart = cart(startApp());
		// Two pots at 55.51 give 111.02.
		awaitEquals("Totale: €111.02", () -> text(cart, R.id.textTotal));
		TextView code = cart.findViewById(R.id.editUsername);
		cart.findViewById(R.id.btnApply).performClick();
		// Applying with an empty code sets an error on the field and sends nothing.
		assertEquals(cart.getString(R.string.value_requires), code.getError().toString());

		code.setText("NIENTE");
		cart.findViewById(R.id.btnApply).performClick();
		// An unknown code leaves the field and the Apply button shown and the total unchanged.
		awaitEquals(View.VISIBLE, () -> code.getVisibility());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.btnApply).getVisibility());
		assertEquals("Totale: €111.02", text(cart, R.id.textTotal));

		code.setText("SCONTO10");
		cart.findViewById(R.id.btnApply).performClick();
		// SCONTO10 takes 10% off: 111.02 − 11.10 = 99.92. The field is then hidden, since a coupon
		// is in force.
		awaitEquals("Totale: € 99.92", () -> text(cart, R.id.textTotal));
		assertEquals(View.GONE, code.getVisibility());
		CartListActivity again = cart(featured(cart));
		awaitEquals("Totale: € 99.92", () -> text(again, R.id.textTotal));

		// The order's last screen ends the coupon: the cart no longer asks for it.
		ConfirmActivity confirm = start(ConfirmActivity.class, new Intent());
		// Opening the confirmation screen on its own is enough to end the coupon. The shop's cart
		// attribute is cleared, and the next cart shows the full total and the field again.
		CartListActivity after = cart(featured(confirm));
		awaitEquals("Totale: €111.02", () -> text(after, R.id.textTotal));
		assertEquals(View.VISIBLE, after.findViewById(R.id.editUsername).getVisibility());
		assertEquals("", session.cart.getAttribute("coupon"));
	}

	@Test
	public void checkoutOpensForALoggedInUser() {
		Session session = logIn();
		server.shop.add(session.cart, "line", "id", "1", "product", "6", "attribute", "", "quantity", "1");
		CartListActivity cart = cart(startApp());
		awaitEquals("Pentola | € 55.51 | 1 | € 55.51", () -> rows(cart));
		cart.findViewById(R.id.checkOut).performClick();
		// For a logged-in user, Checkout goes straight to the first checkout step, whereas a guest
		// is sent to Login.
		next(cart, CheckOutActivity.class);
	}

	@Test
	public void anEmptyCartSaysSoWithoutEditOrCheckout() {
		CartListActivity guest = cart(startApp());
		checkEmpty(guest);
		Session session = logIn();
		CartListActivity user = cart(startApp());
		// The shop's empty reply is what hides the total's area, until the cart fills.
		awaitEquals(View.GONE, () -> user.findViewById(R.id.bottomLayout).getVisibility());
		checkEmpty(user);
		server.shop.add(session.cart, "line", "id", "1", "product", "6", "attribute", "", "quantity", "1");
		// Resuming the screen makes it ask the shop again, which is how the line added meanwhile
		// appears.
		new Instrumentation().callActivityOnResume(user);
		awaitEquals("Pentola | € 55.51 | 1 | € 55.51", () -> rows(user));
		assertEquals(View.VISIBLE, user.findViewById(R.id.bottomLayout).getVisibility());
		assertEquals(View.VISIBLE, user.findViewById(R.id.textTotal).getVisibility());
	}

	@Test
	public void theAddToCartScreenListsTheShopsCart() {
		Session session = logIn();
		server.shop.add(session.cart, "line", "id", "1", "product", "6", "attribute", "", "quantity", "1");
		AddToCartActivity cart = start(AddToCartActivity.class, new Intent());
		// The adapter is set only when the shop's reply has been handled, so the rows are read
		// after it exists.
		waitUntil(() -> cart.getListAdapter() != null);
		assertEquals("Pentola", ((TextView) row(cart, 0).findViewById(R.id.textProductTitle)).getText().toString());
	}

	private static void checkEmpty(CartListActivity cart) {
		assertEquals("Il carrello è vuoto", text(cart, R.id.cartIsEmpty));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cartIsEmpty).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.editButton).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.checkOut).getVisibility());
	}

	/** Logs in as giulia through the Login screen and returns the session on the shop. */
	private Session logIn() {
		login(openLogin(), "giulia", "giulia", MyAccountActivity.class);
		return session();
	}

	/**
	 * ConstantData.session_id holds the id the app got at login, and it keys the test server's
	 * session map.
	 */
	private Session session() {
		return server.shop.sessions.get(ConstantData.session_id);
	}

	/** Opens the cart with the screen's "Carrello" tab. */
	private static CartListActivity cart(Activity screen) {
		tab(screen, 3).performClick();
		return next(screen, CartListActivity.class);
	}

	/** Opens the featured products with the screen's first tab. */
	private static FeatureListingActivity featured(Activity screen) {
		tab(screen, 0).performClick();
		return next(screen, FeatureListingActivity.class);
	}

	private static View row(CartListActivity cart, int position) {
		// getChildAt returns only rows that are laid out, which is why the class sets a tall
		// screen.
		return cart.getListView().getChildAt(position);
	}

	/** The texts of the cart's rows as the list shows them, row by row. */
	private static String rows(CartListActivity cart) {
		// Idling the main looper first runs the list updates that were posted, so the rows read
		// are the current ones.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = cart.getListView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			out.append(i > 0 ? " / " : "").append(texts(list.getChildAt(i)));
		return out.toString();
	}

	private static void press(CartListActivity cart, int position, int... buttons) {
		// The row is looked up again before each click, because a click can rebuild the list's
		// views.
		for (int id : buttons)
			row(cart, position).findViewById(id).performClick();
	}

	/** A horizontal swipe over the row's title, from x to x. */
	private static void swipe(View row, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// All three events are at y 10 and 20 ms apart, with the move halfway between the two x
		// values.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the value is the expected one; fails showing the last value. */
	private static <T> void awaitEquals(T expected, Supplier<T> actual) {
		try {
			waitUntil(() -> expected.equals(actual.get()));
		} catch (AssertionError e) {
			// When waitUntil gives up with an AssertionError, the value is read once more so that
			// the failure shows the expected and the actual value.
			assertEquals(expected, actual.get());
		}
	}
}
