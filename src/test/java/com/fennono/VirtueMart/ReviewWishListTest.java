/*
 * Covers product reviews and wish lists through the screens, checking both what each list shows
 * and what the shop's XML now holds. Navigation helpers chain together: `reviews` and
 * `wishListForm` leave a product page, `add` submits the form, `myLists` reaches the user's lists,
 * and `loaded` waits for rows. `rows`, `reviewRows` and `names` flatten list rows into one string
 * so a whole list can be compared in a single assertion.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import shopserver.Shop;

public class ReviewWishListTest extends ShopTest {

	@Test
	public void theReviewButtonListsEachReviewOrSaysThereIsNone() {
		FeatureListingActivity featured = startApp();
		ReviewListActivity shirt = reviews(ProductTest.tapProduct(featured, 0).get());
		// Each review row reads as its visible texts, then " *" and the `RatingBar` value, which
		// is why a five-star rating prints as 5.0.
		assertEquals("Giulia | (2024-03-02) | Ottima qualità, veste bene. *5.0"
				+ " / Marco | (2024-04-18) | Il colore sbiadisce un poco. *3.0", reviewRows(shirt));
		assertEquals(View.GONE, shirt.findViewById(R.id.noReview).getVisibility());
		ReviewListActivity pot = reviews(ProductTest.tapProduct(featured, 2).get());
		// A product with no reviews yields zero rows, so the joined string is empty and the
		// no-review label is shown instead.
		assertEquals("", reviewRows(pot));
		assertEquals(View.VISIBLE, pot.findViewById(R.id.noReview).getVisibility());
	}

	@Test
	public void aReviewAsksForALoginAndACommentAndPostsOncePerUser() {
		FeatureListingActivity featured = startApp();
		ReviewListActivity reviews = reviews(ProductTest.tapProduct(featured, 0).get());
		reviews.findViewById(R.id.addReview).performClick();
		// Tapping add while logged out goes through Login, and a successful login goes on to the
		// review form rather than to the account screen.
		Add_ReviewActivity form = login(next(reviews, Login.class), "admin", "admin", Add_ReviewActivity.class);
		// Posting with an empty comment sets an error on the field and opens nothing.
		form.findViewById(R.id.btnPostReview).performClick();
		EditText comment = form.findViewById(R.id.txtComment);
		assertEquals("Campo obbligatorio", String.valueOf(comment.getError()));
		// The `&` is kept so the check below shows it reaches the shop and comes back unescaped.
		comment.setText("Robusta & capiente");
		((Spinner) form.findViewById(R.id.spinner)).setSelection(3);
		form.findViewById(R.id.btnPostReview).performClick();
		ReviewListActivity posted = awaitNext(form, ReviewListActivity.class);
		assertEquals("Recensione inviata", ShadowToast.getTextOfLatestToast());
		// The date is today's, so only its year shape is matched; spinner position 3 gives a
		// rating of 4.0.
		assertTrue(reviewRows(posted), reviewRows(posted).matches(
				"Giulia .* / Marco .* / Mario Rossi \\| \\(\\d{4}-.*\\) \\| Robusta & capiente \\*4.0"));

		posted.findViewById(R.id.addReview).performClick();
		Add_ReviewActivity again = next(posted, Add_ReviewActivity.class);
		((EditText) again.findViewById(R.id.txtComment)).setText("Ancora");
		again.findViewById(R.id.btnPostReview).performClick();
		// A second review by the same user finishes the form with a toast instead of opening a
		// list.
		waitUntil(again::isFinishing);
		assertEquals("Hai già recensito questo prodotto", ShadowToast.getTextOfLatestToast());
		// The shop keeps the first one, and the product page brings it.
		assertTrue(reviewRows(reviews(ProductTest.tapProduct(featured, 0).get()))
				.endsWith("*3.0 / Mario Rossi | (" + LocalDate.now() + ") | Robusta & capiente *4.0"));
	}

	/**
	 * Typing a new name makes a new list even though the spinner already has an existing list
	 * selected; `wishListForm` has waited for both lists to load.
	 */
	@Test
	public void theWishListButtonPutsTheProductOnANewNamedListEvenWithAListChosen() {
		logIn();
		AddWishListActivity form = wishListForm(ProductTest.tapProduct(startApp(), 0).get());
		assertEquals("Maglietta | Colore", text(form, R.id.productTitle) + " | " + text(form, R.id.attributeName));
		assertEquals("Compleanno", ((Spinner) form.findViewById(R.id.spinnerWishList)).getSelectedItem());
		((TextView) form.findViewById(R.id.editCreateNew)).setText("Idee regalo");
		((TextView) form.findViewById(R.id.editQuantity)).setText("2");
		((Spinner) form.findViewById(R.id.attributeValue)).setSelection(1);
		WishListDetailActivity list = add(form);
		assertEquals("Maglietta", names(list));
		// The new list gets id 3, after the two lists already in the shop; position 1 of the
		// attribute spinner is stored as "Colore: Rosso".
		Element added = server.shop.find("wishlist", "3");
		Element item = Shop.children(added, "item").get(0);
		assertEquals("Idee regalo 62: 1 2 Colore: Rosso", added.getAttribute("name") + " " + added.getAttribute("user")
				+ ": " + item.getAttribute("product") + " " + item.getAttribute("quantity") + " " + item.getAttribute("attribute"));
		// The selected list still holds one item, so it was left alone.
		assertEquals(1, Shop.children(server.shop.find("wishlist", "1"), "item").size());

		// A fresh `startApp` reads the changed config, so the product page hides the wish-list
		// button.
		server.shop.all("config").get(0).setAttribute("display_wishlist_btn", "0");
		assertEquals(View.GONE, ProductTest.tapProduct(startApp(), 0).get().findViewById(R.id.wishList).getVisibility());
	}

	@Test
	public void withNoNameTheChosenListGetsTheProductAndEachListThenOpensItsOwn() {
		logIn();
		ProductListingActivity shirt = ProductTest.tapProduct(startApp(), 0).get();
		((ViewGroup) shirt.relatedProductHorizontalView1.getChildAt(0)).getChildAt(0).performClick();
		AddWishListActivity form = wishListForm(ProductTest.product(shirt).get());
		((Spinner) form.findViewById(R.id.spinnerWishList)).setSelection(1);
		((TextView) form.findViewById(R.id.editQuantity)).setText("1");
		WishListDetailActivity list = add(form);
		// With no name typed, the product goes to the selected second list, after the items it
		// already had.
		assertEquals("Pentola | Tazza | Camicia", names(list));

		GetWishListActivity mine = myLists(list);
		assertEquals("Compleanno | Casa", names(mine));
		row(mine, 0).performClick();
		// Each row opens its own list: the first list shows only its own product.
		assertEquals("Radio", names(loaded(next(mine, WishListDetailActivity.class))));
	}

	@Test
	public void aUserWhoseListsAreGoneGetsTheProductOnANewList() {
		logIn();
		wishListForm(ProductTest.tapProduct(startApp(), 0).get());
		// Every wish list is removed from the shop after the form has loaded once, so reopening it
		// finds the user with none.
		for (Element list : server.shop.all("wishlist"))
			list.getParentNode().removeChild(list);
		ProductListingActivity shirt = ProductTest.tapProduct(startApp(), 0).get();
		shirt.findViewById(R.id.wishList).performClick();
		AddWishListActivity form = next(shirt, AddWishListActivity.class);
		// With no lists, the list spinner is hidden and not filled, so the test waits for `GONE`
		// rather than for a count.
		waitUntil(() -> form.findViewById(R.id.spinnerWishList).getVisibility() == View.GONE);
		((TextView) form.findViewById(R.id.editQuantity)).setText("1");
		assertEquals("Maglietta", names(add(form)));
	}

	@Test
	public void myWishListsAskForALoginAndARowOpensItsProductsAndAProductItsPage() {
		FeatureListingActivity featured = startApp();
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		assertEquals("Lista desideri", texts(row(more, 1)));
		row(more, 1).performClick();
		// The login from this row opens the account screen, so the test restarts the app to reach
		// the lists.
		login(next(more, Login.class), "admin", "admin", MyAccountActivity.class);
		GetWishListActivity mine = myLists(startApp());
		assertEquals("Compleanno | Casa", names(mine));
		row(mine, 1).performClick();
		WishListDetailActivity home = loaded(next(mine, WishListDetailActivity.class));
		// List rows show each product's name and price.
		assertEquals("Pentola | € 55.51 / Tazza | € 8.42", rows(home));
		row(home, 1).performClick();
		ProductListingActivity cup = next(home, ProductListingActivity.class);
		// The product page fills its name after its request returns, so the test polls for it.
		waitUntil(() -> text(cup, R.id.txtProductName).equals("Tazza"));
	}

	@Test
	public void theRemoveControlRemovesItsListAndTheRestShow() {
		logIn();
		GetWishListActivity mine = myLists(startApp());
		row(mine, 0).findViewById(R.id.textRemove).performClick();
		// Removal is asynchronous; the list drops from two rows to one.
		waitUntil(() -> mine.getListView().getCount() == 1);
		assertEquals("Casa", names(mine));
		assertNull(server.shop.find("wishlist", "1"));
	}

	private static void logIn() {
		login(openLogin(), "admin", "admin", MyAccountActivity.class);
	}

	private static ReviewListActivity reviews(ProductListingActivity product) {
		product.findViewById(R.id.review).performClick();
		return next(product, ReviewListActivity.class);
	}

	private static AddWishListActivity wishListForm(ProductListingActivity product) {
		// Asserts the button is visible first, because the shop config can hide it.
		assertEquals(View.VISIBLE, product.findViewById(R.id.wishList).getVisibility());
		product.findViewById(R.id.wishList).performClick();
		AddWishListActivity form = next(product, AddWishListActivity.class);
		// Waits for exactly two lists, so only the logged-in account that owns two lists can use
		// this helper.
		waitUntil(() -> ((Spinner) form.findViewById(R.id.spinnerWishList)).getCount() == 2);
		return form;
	}

	private static WishListDetailActivity add(AddWishListActivity form) {
		// `bttnSearch` is this form's submit button; the list screen opens only after the shop
		// replies.
		form.findViewById(R.id.bttnSearch).performClick();
		return loaded(awaitNext(form, WishListDetailActivity.class));
	}

	/** "Altro", then its wish-list row, logged in: the user's lists once they show. */
	private static GetWishListActivity myLists(Activity screen) {
		tab(screen, 4).performClick();
		VmMoreActivity more = next(screen, VmMoreActivity.class);
		row(more, 1).performClick();
		return loaded(next(more, GetWishListActivity.class));
	}

	private static <T extends ListActivity> T loaded(T screen) {
		// An empty list never passes this check and times out, so only call it where rows are
		// expected.
		waitUntil(() -> screen.getListView().getCount() > 0);
		return screen;
	}

	/** Each row's texts, rows joined by " / ". */
	private static String rows(ListActivity screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < screen.getListView().getCount(); i++)
			out.append(i > 0 ? " / " : "").append(texts(row(screen, i)));
		return out.toString();
	}

	private static String reviewRows(ReviewListActivity screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < screen.getListView().getCount(); i++)
			out.append(i > 0 ? " / " : "").append(texts(row(screen, i))).append(" *")
					.append(((RatingBar) row(screen, i).findViewById(R.id.ratingbar)).getRating());
		return out.toString();
	}

	/** The titles of the rows. */
	private static String names(ListActivity screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < screen.getListView().getCount(); i++)
			out.append(i > 0 ? " | " : "").append(((TextView) row(screen, i).findViewById(R.id.textProductTitle)).getText());
		return out.toString();
	}
}
