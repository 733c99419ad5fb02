/*
 * Robolectric tests of the product screen, run against the test shop server that `server` points
 * at. Each test opens a row of the featured list with `tapProduct`, which builds the started
 * `ProductListingActivity` through `product` and waits until its attribute bar is filled. The
 * tests then check the screen's texts, pictures, gestures, attribute prices and add-to-cart
 * behaviour. A guest's adds are read back from the local `cart_product` table with `rows`, and a
 * logged-in user's adds from the shop session's cart. `add` and `choose` drive the attribute and
 * Add buttons with single touch-down presses, while `swipe` and `tap` feed whole gestures to the
 * activity's `onTouchEvent`.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.fennono.VirtueMart.util.ConstantData;

import shopserver.Reply;
import shopserver.Shop;
import shopserver.Session;

public class ProductTest extends ShopTest {

	@Test
	public void aProductShowsItsDetailsPictureAndTheBarsItHas() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity shirt = tapProduct(featured, 0).get();
		// Position 0 of the featured list is the shirt: unlike the radio at position 4, its texts
		// include the Taglia and Colore attribute buttons and a features section.
		assertEquals("Maglietta | Recensioni | Preferiti | Maglietta | Maglietta | € 12.20 | 22% | 25 | Descrizione | € 12.20"
				+ " | Taglia | Colore | Aggiungi | Caratteristiche | Maglietta di cotone pettinato a maniche corte,"
				+ " girocollo, vestibilità regolare. Lavabile in lavatrice a 30 gradi; non usare l'asciugatrice.",
				texts(shirt.findViewById(R.id.mainLayout)));
		assertEquals(server.url() + "images/full1.png", shirt.productImage.getTag(AQuery.TAG_URL));
		// The drawable's resource id stops being `default_thumb_red` only once the downloaded full
		// image replaces the placeholder.
		waitUntil(() -> shirt.productImage.getDrawable() != null
				&& shadowOf(shirt.productImage.getDrawable()).getCreatedFromResId() != R.drawable.default_thumb_red);
		// The related strip's first child holds one view per related product, and the strip counts
		// as shown only while it sits inside `rvImageView`.
		ViewGroup related = (ViewGroup) shirt.relatedProductHorizontalView1.getChildAt(0);
		assertEquals(shirt.rvImageView, shirt.relatedProductHorizontalView1.getParent());
		assertEquals(2, related.getChildCount());
		assertEquals(server.url() + "images/thumb3.png", related.getChildAt(1).getTag(AQuery.TAG_URL));

		ProductListingActivity radio = tapProduct(featured, 4).get();
		assertEquals("Radio | Recensioni | Preferiti | Radio | Radio | € 71.98 | 22% | 4 | Descrizione | € 71.98 | Aggiungi"
				+ " | Radio portatile a pile", texts(radio.findViewById(R.id.mainLayout)));
		// The radio has no related products, so its strip is never attached to any parent.
		assertNull(radio.relatedProductHorizontalView1.getParent());
	}

	@Test
	public void picturesTurnBySwipingAndATapHidesAndShowsTheBars() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity shirt = tapProduct(featured, 0).get();
		ViewFlipper pictures = shirt.findViewById(R.id.flipper);
		// The flipper holds three pictures, of which index 1 is the back view.
		assertEquals(3, pictures.getChildCount());
		assertEquals(server.url() + "images/maglietta-retro.png", pictures.getChildAt(1).getTag(AQuery.TAG_URL));
		// A leftward swipe from x 300 to 100 replaces the single image with the flipper, hides the
		// bars and advances from picture 0 to 1.
		swipe(shirt, 300, 100);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		assertEquals(View.GONE, shirt.productImage.getVisibility());
		assertEquals(View.GONE, shirt.attributeRelativeLayout.getVisibility());
		assertEquals(1, pictures.getDisplayedChild());
		// Left then right: 1 goes to 2 and back to 1, showing that a right swipe steps back.
		swipe(shirt, 300, 100);
		swipe(shirt, 100, 300);
		assertEquals(1, pictures.getDisplayedChild());
		// The first tap brings back the bars, the description and the single image, and hides the
		// flipper; the second tap hides the bars again.
		tap(shirt);
		assertEquals(View.VISIBLE, shirt.attributeRelativeLayout.getVisibility());
		assertEquals(View.VISIBLE, shirt.descriptionLayout.getVisibility());
		assertEquals(View.VISIBLE, shirt.productImage.getVisibility());
		assertEquals(View.GONE, pictures.getVisibility());
		tap(shirt);
		assertEquals(View.GONE, shirt.attributeRelativeLayout.getVisibility());
		assertEquals(View.GONE, shirt.relatedProductHorizontalView1.getVisibility());

		// Left with its bars hidden, the next product's pictures still turn.
		back(shirt);
		ProductListingActivity pot = tapProduct(featured, 2).get();
		swipe(pot, 300, 100);
		assertEquals(View.VISIBLE, pot.findViewById(R.id.flipper).getVisibility());
	}

	@Test
	public void aChosenPropertyLabelsItsAttributeAndTheAddShowsThePriceItGives() {
		ProductListingActivity shirt = tapProduct(startApp(), 0).get();
		String[] labels = { "S", "M", "L", "XL" };
		// Base price 12.20 with each size's modifier: S-1.00 gives 11.2, M+0.00 gives 12.2, L+2.00
		// gives 14.2, and XL*1.50 gives 12.2×1.5 = 18.3.
		String[] prices = { "€11.2", "€12.2", "€14.2", "€18.3" };
		press(shirt.bttnAttributesArray.get(0));
		// Laying the window out at 480×800 gives the property rows real positions to compare.
		View screen = shirt.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		ViewGroup rows = shirt.attributePropertyRelativeLayout;
		// Each row must sit below the one before it and end inside the list's height, so no row
		// overlaps or is clipped.
		for (int r = 1; r < rows.getChildCount(); r++)
			assertTrue(rows.getChildAt(r).getTop() > rows.getChildAt(r - 1).getTop()
					&& rows.getChildAt(r).getBottom() <= rows.getHeight());
		// A second press closes the list opened above, so each pass of the loop starts by opening
		// it again.
		press(shirt.bttnAttributesArray.get(0));
		for (int i = 0; i < labels.length; i++) {
			press(shirt.bttnAttributesArray.get(0));
			assertEquals(shirt.rvImageView, shirt.attributePropertyRelativeLayout.getParent());
			assertEquals("S-1.00 | M+0.00 | L+2.00 | XL*1.50", texts(shirt.attributePropertyRelativeLayout));
			// The first child of row i is the pressable property, and choosing it must relabel the
			// attribute button and reprice Add.
			press(((ViewGroup) shirt.attributePropertyRelativeLayout.getChildAt(i)).getChildAt(0));
			assertEquals(labels[i], shirt.bttnAttributesArray.get(0).getText().toString());
			assertEquals(prices[i], addButton(shirt).getText().toString());
		}
		choose(shirt, 1, 1);
		assertEquals("Rosso", shirt.bttnAttributesArray.get(1).getText().toString());
		// After the colour choice, the Add button shows a two-decimal amount without the euro
		// sign.
		assertEquals("15.00", addButton(shirt).getText().toString());
	}

	@Test
	public void aGuestAddsTheProductWithItsAttributesToTheLocalCart() {
		ProductListingActivity shirt = tapProduct(startApp(), 0).get();
		choose(shirt, 0, 2);
		// Size L alone is refused with a toast naming the missing attribute, and nothing is
		// stored.
		assertNull(add(shirt));
		assertEquals("Scegli Colore", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows());
		choose(shirt, 1, 0);
		AlertDialog added = add(shirt);
		assertEquals("Prodotto è stato aggiunto al tuo carrello", shadowOf(added).getMessage());
		// A row reads id, name, price, attribute string, quantity and picture flag; the attribute
		// string joins name:value pairs with semicolons.
		assertEquals("1 Maglietta 12.2 Taglia:L;Colore:Bianco 1 picture", rows());
		assertEquals("continuare", added.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button leads on to the cart screen, while the positive one, "continuare",
		// stays on the product.
		added.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		awaitNext(shirt, CartListActivity.class);
	}

	@Test
	public void theAddStopsAtNoStockAndEachAddStoresOneRowOfItsOwnAttributes() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity cup = tapProduct(featured, 3).get();
		AlertDialog notice = add(cup);
		// Position 3 is out of stock, so Add shows a notice instead of storing anything.
		assertEquals("Avviso | Prodotto esaurito", shadowOf(notice).getTitle() + " | " + shadowOf(notice).getMessage());
		back(cup);

		ProductListingActivity shirt = tapProduct(featured, 0).get();
		choose(shirt, 0, 2);
		choose(shirt, 1, 0);
		// Adding L then M stores two separate quantity-1 rows rather than merging them by product.
		add(shirt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		choose(shirt, 0, 1);
		add(shirt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		back(shirt);
		// A refused add leaves nothing behind for the next product.
		ProductListingActivity again = tapProduct(featured, 0).get();
		// The reopened shirt has no choices made, so its add is refused again.
		assertNull(add(again));
		back(again);
		ProductListingActivity pot = tapProduct(featured, 2).get();
		add(pot).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		add(pot).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The double space means the pot's attribute column is an empty string: a null would print
		// as NULL through `ifnull` in `rows`.
		assertEquals("1 Maglietta 12.2 Taglia:L;Colore:Bianco 1 picture | 1 Maglietta 12.2 Taglia:M;Colore:Bianco 1 picture"
				+ " | 6 Pentola 55.51  1 picture | 6 Pentola 55.51  1 picture", rows());
	}

	@Test
	public void aLoggedInUserAddsToTheCartOfTheSessionOnTheShop() throws Exception {
		Session session = logIn();
		ProductListingActivity shirt = tapProduct(startApp(), 0).get();
		choose(shirt, 0, 2);
		choose(shirt, 1, 0);
		AlertDialog added = add(shirt);
		// A logged-in add shows a different message, and its negative button is "Goto Carrello".
		assertEquals("Prodotto aggiunto al carrello", shadowOf(added).getMessage());
		assertEquals("Goto Carrello", added.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		added.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		add(shirt);
		choose(shirt, 0, 0);
		add(shirt);
		// The repeated L/Bianco add becomes one shop line whose last field is 2, the S add gets
		// its own line, and the local table stays empty.
		assertEquals("1 1 Taglia:L;Colore:Bianco 2 | 2 1 Taglia:S;Colore:Bianco 1", lines(session));
		assertEquals("", rows());

		// Logged out, an add is a guest's again.
		logOut(startApp());
		// The same screen, after logging out, stores locally with the guest message and leaves the
		// session's two lines untouched.
		assertEquals("Prodotto è stato aggiunto al tuo carrello", shadowOf(add(shirt)).getMessage());
		assertEquals(2, Shop.children(session.cart, "line").size());
	}

	@Test
	public void theDescriptionAndTheFeaturesOpenInFull() {
		ProductListingActivity shirt = tapProduct(startApp(), 0).get();
		FeatureParameterActivity types = checkDescriptionAndFeatures(shirt, "Maglietta",
				"Maglietta di cotone pettinato", "Tessuto | Materiale | Cotone | Lavaggio | 30 gradi | Confezione | Pezzi | 1");
		View screen = types.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		// Each type's header and its rows at their offsets, each value 90 px right of its own label.
		StringBuilder tops = new StringBuilder();
		ViewGroup detail = types.findViewById(R.id.detailLayout);
		for (int t = 0; t < detail.getChildCount(); t++) {
			ViewGroup type = (ViewGroup) detail.getChildAt(t);
			// A type's header offset is the type's top plus its first child's top, since the
			// header is child 0.
			tops.append(t > 0 ? " | " : "").append(type.getTop() + type.getChildAt(0).getTop());
			// After the header, children come in label/value pairs at r and r+1.
			for (int r = 1; r < type.getChildCount(); r += 2) {
				View label = type.getChildAt(r), value = type.getChildAt(r + 1);
				boolean beside = value.getLeft() == label.getRight() + 90 && value.getTop() == label.getTop();
				tops.append(" ").append(type.getTop() + label.getTop()).append(beside ? "" : "!");
			}
		}
		// The Tessuto header is at 0 with rows at 30 and 60, and the Confezione header is at 70
		// with its row at 100; a "!" would mark a value not 90 px right of its label on the same
		// line.
		assertEquals("0 30 60 | 70 100", tops.toString());
	}

	@Test
	public void aProductWithoutAThumbnailStillGoesToTheLocalCart() {
		// Every product-detail request now gets this reply, whose thumbnail URL is empty.
		server.task("getproductdetail", request -> new Reply(1).open("product").value("product_id", "6")
				.value("product_name", "Pentola").value("price", "55.51").value("product_stock", "10")
				.value("product_thumb_image", "").close("product"));
		add(tapProduct(startApp(), 2).get());
		// For an empty image the CASE in `rows` has no ELSE, so the column is SQL NULL and prints
		// as "null".
		assertEquals("6 Pentola 55.51  1 null", rows());
	}

	@Test
	public void aRelatedProductOpensItsOwnPageAndBackReturnsToTheFirst() {
		FeatureListingActivity featured = startApp();
		ActivityController<ProductListingActivity> first = tapProduct(featured, 2);
		ProductListingActivity pot = first.get();
		((ViewGroup) pot.relatedProductHorizontalView1.getChildAt(0)).getChildAt(0).performClick();
		// Pausing and stopping the pot's screen mimics leaving it while the related product's page
		// is in front.
		first.pause().stop();
		ProductListingActivity cup = product(pot).get();
		assertEquals("Tazza", ((TextView) cup.findViewById(R.id.txtProductName)).getText().toString());
		checkDescriptionAndFeatures(cup, "Tazza", "Tazza di ceramica blu", null);
		back(cup);
		first.restart().resume();

		// Back on the pot, its description, features and add must still be the pot's own, not the
		// visited cup's.
		checkDescriptionAndFeatures(pot, "Pentola", "Pentola di acciaio", "Dimensioni | Diametro | 24 cm | Capacità | 6 litri");
		add(pot);
		assertEquals("6 Pentola 55.51  1 picture", rows());
	}

	@Test
	public void aRelatedProductAddsItselfAndHandsNothingOnToLaterTaps() {
		FeatureListingActivity featured = startApp();
		ProductListingActivity shirt = tapProduct(featured, 0).get();
		((ViewGroup) shirt.relatedProductHorizontalView1.getChildAt(0)).getChildAt(0).performClick();
		ProductListingActivity blouse = product(shirt).get();
		// The shirt's first related product is the blouse, and its negative button opens the cart.
		add(blouse).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("2 Camicia 36.48  1 picture", rows());
		CartListActivity cart = awaitNext(blouse, CartListActivity.class);
		tab(cart, 0).performClick();
		FeatureListingActivity again = next(cart, FeatureListingActivity.class);
		waitUntil(() -> again.getListView().getCount() > 0);
		// Reopening position 2 from a fresh featured list must show the pot, not the blouse just
		// opened from the related strip.
		assertEquals("Pentola", ((TextView) tapProduct(again, 2).get().findViewById(R.id.txtProductName)).getText()
				.toString());
	}

	/**
	 * Opens the description page and checks its back label and text; unless `features` is null, it
	 * then opens the features page, checks it and returns it; otherwise it returns null.
	 */
	private FeatureParameterActivity checkDescriptionAndFeatures(ProductListingActivity product, String name,
			String description, String features) {
		product.descriptionLayout.getChildAt(0).performClick();
		DescriptionActivity text = next(product, DescriptionActivity.class);
		assertEquals(name, ((TextView) text.findViewById(R.id.backBttn)).getText().toString());
		assertTrue(((TextView) text.findViewById(R.id.textDescription)).getText().toString().startsWith(description));
		if (features == null)
			return null;
		product.attributeFeatureLayout.getChildAt(0).performClick();
		FeatureParameterActivity types = next(product, FeatureParameterActivity.class);
		assertEquals(name, ((TextView) types.findViewById(R.id.backBttn)).getText().toString());
		assertEquals(features, texts(types.findViewById(R.id.detailLayout)));
		return types;
	}

	/** Logs in as admin through the Login screen and returns the session on the shop. */
	private Session logIn() {
		login(openLogin(), "admin", "admin", MyAccountActivity.class);
		// The session id the app holds after login is the key into the shop's session map.
		return server.shop.sessions.get(ConstantData.session_id);
	}

	/** The rows of the local cart table. */
	private static String rows() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// `ifnull` makes a null attribute visible as NULL, and the CASE yields 'picture' only for
		// a non-empty image path.
		Cursor c = db.selectRecordsFromDB("SELECT Product_Id, Product_Name, Product_Price, ifnull(Product_Attribute, 'NULL'),"
				+ " Product_Quantity, CASE WHEN length(Product_Image) > 0 THEN 'picture' END FROM cart_product", null);
		StringBuilder out = new StringBuilder();
		// Rows are joined with " | ", so an empty table gives "".
		while (c.moveToNext())
			out.append(out.length() > 0 ? " | " : "").append(c.getString(0) + " " + c.getString(1) + " " + c.getString(2)
					+ " " + c.getString(3) + " " + c.getString(4) + " " + c.getString(5));
		c.close();
		db.close();
		return out.toString();
	}

	/** Taps the row at that position of the featured list and returns the product screen it opens, loaded. */
	static ActivityController<ProductListingActivity> tapProduct(FeatureListingActivity featured, int position) {
		ListView list = featured.getListView();
		// A fresh row view is built for the position and clicked, so the list must have loaded
		// that position already.
		list.getAdapter().getView(position, null, list).performClick();
		return product(featured);
	}

	/** Starts the product screen that the activity opened last, and waits until it shows its product. */
	static ActivityController<ProductListingActivity> product(Activity from) {
		// `getNextStartedActivity` takes the intent off the started queue, so each opened screen
		// can be built this way once; `setup` runs it up to resumed.
		ActivityController<ProductListingActivity> product = Robolectric
				.buildActivity(ProductListingActivity.class, shadowOf(from).getNextStartedActivity()).setup();
		// The attribute bar gets children only once the product detail has arrived.
		waitUntil(() -> product.get().attributeRelativeLayout.getChildCount() > 0);
		return product;
	}

	static void back(Activity screen) {
		// The back key goes straight to `onKeyDown`, and the assertion checks that the screen
		// finished.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	static TextView addButton(ProductListingActivity product) {
		// The Add button is the attribute bar's second child.
		return (TextView) product.attributeRelativeLayout.getChildAt(1);
	}

	/** Presses Add and returns the dialog that follows, or null when a message shows instead. */
	static AlertDialog add(ProductListingActivity product) {
		// The latest dialog and the toast count are taken as a baseline so that only what this
		// press produces counts.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount();
		addButton(product).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > toasts);
		// A toast outranks a dialog: if both appeared, null is returned.
		return ShadowToast.shownToastCount() > toasts ? null : ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the attribute's button, then the property's in the list it opens. */
	static void choose(ProductListingActivity product, int attribute, int property) {
		press(product.bttnAttributesArray.get(attribute));
		press(((ViewGroup) product.attributePropertyRelativeLayout.getChildAt(property)).getChildAt(0));
	}

	static void press(View view) {
		// Only a down event at (10, 10) is sent, with no up, so every press in these tests relies
		// on the view acting on the down alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** A quick horizontal swipe over the screen, from x to x. */
	static void swipe(Activity screen, float from, float to) {
		// Down, move to the midpoint, then up, 20 ms apart at y 300; for example, 300→100 passes x
		// 200 at t+20 and ends at t+40.
		long t = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300, 0));
	}

	static void tap(ProductListingActivity screen) {
		// The bars' visibility before the tap is what the loop below waits to see change.
		int bars = screen.attributeRelativeLayout.getVisibility();
		long t = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 300, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 300, 0));
		// Task by task until the confirmed tap turned the bars: the frames that run meanwhile move
		// the clock on, and must not reach the long press that the tap starts again.
		for (int i = 0; i < 1000 && screen.attributeRelativeLayout.getVisibility() == bars; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The next touch ends the long press that the confirmed tap starts again.
		screen.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_CANCEL, 150, 300, 0));
	}
}
