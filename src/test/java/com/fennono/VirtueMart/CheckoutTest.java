/*
 * Walks the checkout from the shop's cart through step 1 (billing and shipping addresses, or a
 * billing form when the user has none). It then covers the address forms, the shipping methods,
 * the payment methods, the review, the confirmation and the PayPal screen. Step 1 is held in an
 * ActivityController: it can be paused and stopped while a form is in front, then restarted and
 * resumed so it reloads and shows the saved address. Results are checked both on the screens'
 * texts and on the test server's XML elements for users, addresses, carts and orders. User "admin"
 * has stored addresses; user "giulia" starts without a billing address.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennono.VirtueMart.util.ConstantData;
import com.paypal.android.MEP.PayPalActivity;

import shopserver.AccountTasks;
import shopserver.Reply;
import shopserver.Shop;
import shopserver.Session;

public class CheckoutTest extends ShopTest {

	/** A new process: no order confirmed, and no guest cart shown that a login would send to the shop. */
	/** Logs in, puts the pot into the shop's cart from its page and returns the cart screen. */
	private static CartListActivity cart(String user) {
		login(openLogin(), user, user, MyAccountActivity.class);
		ProductListingActivity pot = ProductTest.tapProduct(startApp(), 2).get();
		// The negative button of the dialog that adding opens is the one that leads to the cart
		// screen.
		ProductTest.add(pot).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return awaitNext(pot, CartListActivity.class);
	}

	/** Presses the cart's Checkout and returns step 1 once it shows the addresses or the form. */
	private static ActivityController<CheckOutActivity> checkOut(CartListActivity cart) {
		cart.findViewById(R.id.checkOut).performClick();
		// Step 1 is built from the intent the cart started, so it receives the same extras.
		// setup() runs its lifecycle up to resumed.
		ActivityController<CheckOutActivity> step1 = Robolectric
				.buildActivity(CheckOutActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
		// Step 1 is ready either when its address radio rows exist or, for a user without a
		// billing address, when its form's edit fields exist.
		waitUntil(() -> step1.get().radioGroup.getChildCount() > 0 || !edits(step1.get()).isEmpty());
		return step1;
	}

	/** Starts the screen that step 1 opened, step 1 going to the background. */
	private static <T extends Activity> T open(ActivityController<CheckOutActivity> step1, Class<T> type) {
		T screen = next(step1.get(), type);
		// Pausing and stopping step 1 mimics it going behind the new screen, so that the later
		// restart in back() makes it reload.
		step1.pause().stop();
		return screen;
	}

	/** Once the screen has closed, step 1 shows again and reloads until it shows the text. */
	private static void back(ActivityController<CheckOutActivity> step1, Activity from, String shown) {
		waitUntil(from::isFinishing);
		// The restart and resume make step 1 ask the shop again. Its footer is then polled until
		// the saved address text appears.
		step1.restart().resume();
		waitUntil(() -> texts(step1.get().footerView).contains(shown));
	}

	private static View row(RadioGroup group, int position) {
		// Each radio child is a container whose first view is the tappable address or method row;
		// its second view, where present, opens the edit form.
		return ((ViewGroup) group.getChildAt(position)).getChildAt(0);
	}

	private static String values(Activity form) {
		StringBuilder out = new StringBuilder();
		for (EditText edit : edits(form))
			out.append(out.length() > 0 ? " | " : "").append(edit.getText());
		// The result is the edit fields' texts in order, then the selected country and state. An
		// empty phone, for example, gives "... | 75001 |  | Francia | Parigi".
		return out.append(" | ").append(chosen(form, "country")).append(" | ").append(chosen(form, "state")).toString();
	}

	private static Object chosen(Activity form, String tag) {
		// The form is built when its reply arrives.
		waitUntil(() -> spinner(form, tag) != null && spinner(form, tag).getSelectedItem() != null);
		return spinner(form, tag).getSelectedItem();
	}

	/** Next on the shipping methods, with the one chosen that shows so, and step 3 once loaded. */
	private static CheckOutStep3Activity payment(ShipMethodActivity methods) {
		waitUntil(() -> methods.radioGroup.getChildCount() > 0);
		// No method row is tapped here, so step 3 receives whichever method step 2 shows chosen on
		// load.
		methods.footerView.findViewById(R.id.nextButton).performClick();
		CheckOutStep3Activity payment = next(methods, CheckOutStep3Activity.class);
		waitUntil(() -> payment.radioGroup.getChildCount() > 0);
		return payment;
	}

	private static ShipMethodActivity methods(CheckOutActivity step1) {
		// Each call presses step 1's Next again and returns a new shipping-method screen, which
		// reloads from the shop's current state.
		step1.findViewById(R.id.nextCheckoutStep).performClick();
		return next(step1, ShipMethodActivity.class);
	}

	private Session session() {
		// The session is found by the id the app keeps after login.
		return server.shop.sessions.get(ConstantData.session_id);
	}

	@Test
	public void stepOneShowsTheAddressesAndTheTotalsAndTheBillingAddressIsEdited() {
		ActivityController<CheckOutActivity> step1 = checkOut(cart("admin"));
		// The five amounts show the sum rule seen at step 3: the last equals the first, less the
		// second, plus the third. For example, 55.51 − 0.00 + 2.50 = 58.01 there, and 55.51 − 5.55
		// + 5.00 = 54.96 with a coupon. The fourth is not added.
		assertEquals("Indirizzo di fatturazione | Mario Rossi, Via Roma 1, 20121 Milano | Modifica"
				+ " | Indirizzo di spedizione | Mario Rossi, Via Roma 1, 20121 Milano | Mario Rossi, Via Verdi 5, 10121 Torino"
				+ " | Aggiungi | € 55.51 | € 0.00 | € 0.00 | € 10.01 | € 55.51 | Avanti", texts(step1.get().footerView));

		step1.get().findViewById(R.id.updateBillingAddress).performClick();
		UpdateBillingAddress billing = open(step1, UpdateBillingAddress.class);
		waitUntil(() -> !edits(billing).isEmpty());
		assertEquals("Mario | Rossi | Via Roma 1 | Milano | 20121 | 021234567 | Italia | Milano", values(billing));
		// A first name of only a space must count as missing.
		edits(billing).get(0).setText(" ");
		billing.findViewById(R.id.checkOut).performClick();
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
		fill(billing, "Francia", "Lione", "Marco", "Rossi", "Rue Neuve 3", "Lione", "69001");
		billing.findViewById(R.id.checkOut).performClick();
		back(step1, billing, "Marco Rossi, Rue Neuve 3, 69001 Lione | Modifica");
		Element billto = Shop.children(server.shop.find("user", "62"), "billto").get(0);
		// The form sends the codes of the selected country and state (FR, 69), and the phone that
		// was not refilled keeps its stored value.
		assertEquals("FR 69 021234567", billto.getAttribute("country") + " " + billto.getAttribute("state") + " "
				+ billto.getAttribute("phone_1"));
	}

	@Test
	public void aShipToAddressIsAddedAndEditedAndStepOneSendsTheOneShownChosen() {
		ActivityController<CheckOutActivity> step1 = checkOut(cart("admin"));
		row(step1.get().radioGroup, 1).performClick();
		step1.get().findViewById(R.id.addShippingAddress).performClick();
		ActivityController<ShippingFormActivity> shipping = Robolectric
				.buildActivity(ShippingFormActivity.class, shadowOf(step1.get()).getNextStartedActivity()).setup();
		step1.pause().stop();
		ShippingFormActivity form = shipping.get();
		waitUntil(() -> !edits(form).isEmpty());
		// Coming back to the form keeps one copy of it.
		shipping.pause().resume();
		// After the pause and resume, there are still six fields, so resuming must not add a
		// second copy of the form.
		assertEquals(6, edits(form).size());
		form.findViewById(R.id.checkOut).performClick();
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
		fill(form, "Francia", "Parigi", "Anna", "Neri", "Rue Neuve 3", "Parigi", "75001", "");
		form.findViewById(R.id.checkOut).performClick();
		back(step1, form, "Anna Neri, Rue Neuve 3, 75001 Parigi");
		assertEquals("Indirizzo di spedizione salvato", ShadowToast.getTextOfLatestToast());
		ViewGroup list = (ViewGroup) step1.get().findViewById(R.id.shippingAddress);
		// Only one shipping section is shown after the reload, while the radio group grows from
		// two addresses to three.
		assertEquals(1, list.getChildCount());
		assertEquals(3, step1.get().radioGroup.getChildCount());

		((ViewGroup) step1.get().radioGroup.getChildAt(2)).getChildAt(1).performClick();
		UpdateShippingFormActivity edit = open(step1, UpdateShippingFormActivity.class);
		waitUntil(() -> !edits(edit).isEmpty());
		assertEquals("Anna | Neri | Rue Neuve 3 | Parigi | 75001 |  | Francia | Parigi", values(edit));
		assertEquals("Conferma", ((TextView) edit.findViewById(R.id.vmPostBttn)).getText().toString());
		fill(edit, "Italia", "Torino", "Anna", "Neri", "Via Po 8", "Torino", "10123");
		edit.findViewById(R.id.vmPostBttn).performClick();
		back(step1, edit, "Anna Neri, Via Po 8, 10123 Torino");
		assertEquals("Indirizzo di spedizione aggiornato", ShadowToast.getTextOfLatestToast());
		Element shipto = Shop.children(server.shop.find("user", "62"), "shipto").get(1);
		// The updated address keeps id 2 and now holds the codes IT and TO.
		assertEquals("2 IT TO", shipto.getAttribute("id") + " " + shipto.getAttribute("country") + " "
				+ shipto.getAttribute("state"));
		assertEquals(1, list.getChildCount());

		// The first address shows chosen again after the reloads, and Next sends it.
		assertEquals("bt", methods(step1.get()).getIntent().getStringExtra("ship_to_info_id"));
	}

	@Test
	public void aUserWithoutABillingAddressFillsItInFirstThenStepOneShowsIt() {
		CartListActivity cart = cart("giulia");
		ActivityController<CheckOutActivity> billing = checkOut(cart);
		CheckOutActivity form = billing.get();
		// The tab bar's labels are removed from the text, so that only the billing form's content
		// is compared.
		assertEquals("Conferma | Cassa | Indietro | Dettagli | Indirizzo di fatturazione | Nome* | Cognome*"
				+ " | Indirizzo* | Città* | CAP* | country* | Italia | state* | Milano | Telefono",
				texts(form.findViewById(android.R.id.content)).replace(" | Vetrina | Categoria | Cerca | Carrello | Altro", ""));
		assertEquals("Milano | Roma | Torino", items(spinner(form, "state")));
		choose(form, "country", "Francia");
		// Changing the country refills the state list with that country's states.
		assertEquals("Parigi | Lione", items(spinner(form, "state")));
		form.findViewById(R.id.vmPostBttn).performClick();
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
		fill(form, "Italia", "Roma", "Giulia", "Bianchi", "Via Cantù 3", "Roma", "00100");
		// Coming back to the screen keeps one copy of the form, as typed.
		billing.pause().resume();
		// The form's request task is static on CheckOutActivity; waiting until it is finished
		// ensures that the resume's reload has ended before the fields are counted.
		waitUntil(() -> CheckOutActivity.requestTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(6, edits(form).size());
		form.findViewById(R.id.vmPostBttn).performClick();
		waitUntil(form::isFinishing);
		assertEquals("Indirizzo di fatturazione salvato", ShadowToast.getTextOfLatestToast());

		CheckOutActivity step1 = checkOut(cart).get();
		assertTrue(texts(step1.footerView).startsWith("Indirizzo di fatturazione | Giulia Bianchi, Via Cantù 3, 00100 Roma"
				+ " | Modifica | Indirizzo di spedizione | Giulia Bianchi, Via Cantù 3, 00100 Roma | Aggiungi"));
		// User 63 is giulia, and her stored billing address holds the codes IT and RM for Italia
		// and Roma.
		Element billto = Shop.children(server.shop.find("user", "63"), "billto").get(0);
		assertEquals("Via Cantù 3 IT RM", billto.getAttribute("address_1") + " " + billto.getAttribute("country") + " "
				+ billto.getAttribute("state"));
	}

	/**
	 * The address forms start with a checkbox and a select without options, a country has no
	 * states and another a state of its own name.
	 */
	private void oddForms() {
		Shop shop = server.shop;
		// The checkbox and the option-less select are added at the document's root, where the
		// field definitions are looked up.
		shop.add(shop.doc.getDocumentElement(), "field", "name", "privacy", "label", "Privacy", "type", "checkbox",
				"required", "0");
		shop.add(shop.doc.getDocumentElement(), "field", "name", "title", "label", "Titolo", "type", "select",
				"required", "0");
		// Svizzera gets no state options, while Lussemburgo gets a state with its own name, so a
		// state and a country share the label "Lussemburgo".
		shop.add(AccountTasks.field(shop, "country"), "option", "value", "CH", "name", "Svizzera");
		shop.add(AccountTasks.field(shop, "country"), "option", "value", "LU", "name", "Lussemburgo");
		shop.add(AccountTasks.field(shop, "state"), "option", "value", "LX", "name", "Lussemburgo", "country", "LU");
		for (Element form : shop.all("form"))
			for (Element group : Shop.children(form, "group"))
				group.setAttribute("fields", "privacy title " + group.getAttribute("fields"));
	}

	private String address(String kind, int index) {
		Element address = Shop.children(session().user, kind).get(index);
		// For example, it gives "Rue Haute 2 LU LX": the first address line, then the country and
		// state codes.
		return String.join(" ", address.getAttribute("address_1"), address.getAttribute("country"),
				address.getAttribute("state"));
	}

	/** Picks the country without states: the state list empties and saving asks for a state. */
	private static void noStates(Activity form, int save) {
		choose(form, "country", "Svizzera");
		assertEquals("", items(spinner(form, "state")));
		form.findViewById(save).performClick();
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
	}

	/** Saves the loaded edit form with the address moved to Rue Haute 4 in Lussemburgo. */
	private static void move(ActivityController<CheckOutActivity> step1, Activity edit, int save, String shown) {
		waitUntil(() -> !edits(edit).isEmpty());
		noStates(edit, save);
		// Field index 2 is the address line, after first and last name.
		edits(edit).get(2).setText("Rue Haute 4");
		fill(edit, "Lussemburgo", "Lussemburgo");
		edit.findViewById(save).performClick();
		back(step1, edit, shown);
	}

	@Test
	public void theBillingFormsPostEachSelectsOwnValueAndACountryWithoutStatesHasNone() {
		oddForms();
		CartListActivity cart = cart("giulia");
		CheckOutActivity form = checkOut(cart).get();
		fill(form, "Lussemburgo", "Lussemburgo", "Giulia", "Bianchi", "Rue Haute 2", "Lussemburgo", "1111");
		noStates(form, R.id.vmPostBttn);
		choose(form, "country", "Lussemburgo");
		choose(form, "state", "Lussemburgo");
		// The checkbox is the first of the form's check fields; checking it must be stored as "1"
		// on the billing address.
		form.editArrayCheck.get(0).setChecked(true);
		form.findViewById(R.id.vmPostBttn).performClick();
		waitUntil(form::isFinishing);
		// Although both lists show "Lussemburgo", the country sends LU and the state LX, so each
		// select posts its own option's value.
		assertEquals("Rue Haute 2 LU LX", address("billto", 0));
		assertEquals("1", Shop.children(session().user, "billto").get(0).getAttribute("privacy"));

		ActivityController<CheckOutActivity> step1 = checkOut(cart);
		step1.get().findViewById(R.id.updateBillingAddress).performClick();
		move(step1, open(step1, UpdateBillingAddress.class), R.id.checkOut,
				"Giulia Bianchi, Rue Haute 4, 1111 Lussemburgo");
		assertEquals("Rue Haute 4 LU LX", address("billto", 0));
	}

	@Test
	public void theShippingFormsShowTheStoredStatePostEachSelectsOwnValueAndACountryWithoutStatesHasNone() {
		oddForms();
		// The new address's form comes filled in with the first ship-to address, in Torino.
		server.task("ShippingAddressForm", request -> AccountTasks.form(new Reply(1), server.shop,
				server.shop.find("form", "shipping"), Shop.children(session().user, "shipto").get(0)));
		ActivityController<CheckOutActivity> step1 = checkOut(cart("admin"));
		step1.get().findViewById(R.id.addShippingAddress).performClick();
		ShippingFormActivity form = open(step1, ShippingFormActivity.class);
		// The state spinner shows the stored state of the prefilled address rather than the list's
		// first entry.
		assertEquals("Torino", chosen(form, "state"));
		noStates(form, R.id.checkOut);
		fill(form, "Lussemburgo", "Lussemburgo", "Anna", "Neri", "Rue Haute 2", "Lussemburgo", "1111");
		form.findViewById(R.id.checkOut).performClick();
		back(step1, form, "Anna Neri, Rue Haute 2, 1111 Lussemburgo");
		// The new ship-to address is the user's second one, at index 1.
		assertEquals("Rue Haute 2 LU LX", address("shipto", 1));

		((ViewGroup) step1.get().radioGroup.getChildAt(2)).getChildAt(1).performClick();
		move(step1, open(step1, UpdateShippingFormActivity.class), R.id.vmPostBttn,
				"Anna Neri, Rue Haute 4, 1111 Lussemburgo");
		assertEquals("Rue Haute 4 LU LX", address("shipto", 1));
	}

	@Test
	public void theChosenShippingAndPaymentMethodsGoOnAndTheChosenPaymentDecidesPayPalOrNext() {
		CheckOutActivity step1 = checkOut(cart("admin")).get();
		// Ship-to row 1 is chosen, which step 2 passes on as ship_to_info_id "1".
		row(step1.radioGroup, 1).performClick();
		ShipMethodActivity methods = methods(step1);
		waitUntil(() -> methods.radioGroup.getChildCount() > 0);
		assertEquals("Metodo di spedizione | Corriere espresso (€ 5.00) | Posta ordinaria (€ 2.50)"
				+ " | Ritiro in negozio (€ 0.00) | € 55.51 | € 0.00 | € 0.00 | € 10.01 | € 55.51 | Avanti",
				texts(methods.footerView));
		row(methods.radioGroup, 1).performClick();
		CheckOutStep3Activity payment = payment(methods);
		// Shipping row 1, Posta ordinaria at € 2.50, is sent as shipping_rate_id 2.
		assertEquals("1 2", payment.getIntent().getStringExtra("ship_to_info_id") + " "
				+ payment.getIntent().getStringExtra("shipping_rate_id"));
		assertEquals("Metodo di pagamento | Contrassegno | PayPal | Bonifico bancario | € 55.51 | € 0.00 | € 2.50"
				+ " | € 10.01 | € 58.01 | Avanti", texts(payment.footerView));

		View next = payment.footerView.findViewById(R.id.nextButton);
		row(payment.radioGroup, 1).performClick();
		// With PayPal chosen, only the PayPal button is offered; with bank transfer, Next shows
		// and the PayPal button is hidden.
		assertEquals(View.VISIBLE, payment.launchPayPalButton.getVisibility());
		assertEquals(View.GONE, next.getVisibility());
		row(payment.radioGroup, 2).performClick();
		assertEquals(View.GONE, payment.launchPayPalButton.getVisibility());
		next.performClick();
		Intent review = shadowOf(payment).getNextStartedActivity();
		assertEquals(CheckOutStep4Activity.class.getName(), review.getComponent().getClassName());
		// All three chosen ids reach the review: ship-to 1, shipping rate 2 and payment method 3
		// (Bonifico bancario, row 2).
		assertEquals("1 2 3", review.getStringExtra("ship_to_info_id") + " " + review.getStringExtra("shipping_rate_id")
				+ " " + review.getStringExtra("payment_method_id"));
	}

	@Test
	public void aCartEmptiedMeanwhileGoesThroughTheStepsWithItsTotals() {
		CheckOutActivity step1 = checkOut(cart("admin")).get();
		// The cart's only line is removed on the server after step 1 has loaded, so the following
		// steps are computed on an empty cart.
		session().cart.removeChild(Shop.children(session().cart, "line").get(0));
		CheckOutStep3Activity payment = payment(methods(step1));
		// With nothing in the cart, only the first method's fee of 5.00 is left: 0.00 − 0.00 +
		// 5.00 = 5.00.
		assertEquals("Metodo di pagamento | Contrassegno | PayPal | Bonifico bancario | € 0.00 | € 0.00 | € 5.00"
				+ " | € 0.00 | € 5.00 | Avanti", texts(payment.footerView));
		payment.footerView.findViewById(R.id.nextButton).performClick();
		CheckOutStep4Activity review = next(payment, CheckOutStep4Activity.class);
		waitUntil(() -> review.noteLabel.getText().length() > 0);
		// The label of the note is filled in last, so waiting for it means the review's reply has
		// been shown.
		assertEquals("Mario Rossi, Via Roma 1, 20121 Milano | Corriere espresso (€ 5.00) | € 0.00 | € 0.00 | € 5.00"
				+ " | Note per il negozio | Conferma", texts(review.footerView));
	}

	@Test
	public void withoutAPayPalAccountStepThreeShowsThePaymentMethodsAndGoesOn() {
		// The replaced step-3 reply carries one payment method and nothing else about PayPal.
		server.task("step3", request -> new Reply(1).open("total_amount").value("total_price", "€ 60.51")
				.close("total_amount").open("payment_methods").open("payment_method").value("payment_method_id", "1")
				.value("payment_method_name", "Contrassegno").close("payment_method").close("payment_methods"));
		CheckOutStep3Activity payment = payment(methods(checkOut(cart("admin")).get()));
		payment.footerView.findViewById(R.id.nextButton).performClick();
		assertEquals("1", next(payment, CheckOutStep4Activity.class).getIntent().getStringExtra("payment_method_id"));
	}

	@Test
	public void withNoShippingOrPaymentMethodNextStaysOnTheStep() {
		CheckOutActivity step1 = checkOut(cart("admin")).get();
		for (Element method : server.shop.all("payment_method"))
			method.getParentNode().removeChild(method);
		ShipMethodActivity methods = methods(step1);
		waitUntil(() -> methods.radioGroup.getChildCount() > 0);
		methods.footerView.findViewById(R.id.nextButton).performClick();
		CheckOutStep3Activity payment = next(methods, CheckOutStep3Activity.class);
		waitUntil(() -> payment.textCheckOutTotal.getText().length() > 0);
		payment.footerView.findViewById(R.id.nextButton).performClick();
		// Next starts no activity when step 3 has no payment method.
		assertNull(shadowOf(payment).getNextStartedActivity());

		for (Element method : server.shop.all("shipping_method"))
			method.getParentNode().removeChild(method);
		ShipMethodActivity none = methods(step1);
		// With no shipping method, there are no rows to wait for, so the filled total signals that
		// the reply arrived.
		waitUntil(() -> none.textCheckOutTotal.getText().length() > 0);
		none.footerView.findViewById(R.id.nextButton).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void theReviewConfirmsTheOrderWhoseDetailShowsAndMyAccountLists() {
		CheckOutStep3Activity payment = payment(methods(checkOut(cart("admin")).get()));
		payment.footerView.findViewById(R.id.nextButton).performClick();
		CheckOutStep4Activity review = next(payment, CheckOutStep4Activity.class);
		waitUntil(() -> review.noteLabel.getText().length() > 0);
		// Here the total is 55.51 + 5.00 = 60.51.
		assertEquals("Mario Rossi, Via Roma 1, 20121 Milano | Corriere espresso (€ 5.00) | € 55.51 | € 10.01 | € 60.51"
				+ " | Note per il negozio | Conferma", texts(review.footerView));
		// The markup characters must reach the order unchanged.
		review.orderNote.setText("Citofono <B> & scala C");
		review.footerView.findViewById(R.id.nextButton).performClick();
		ConfirmActivity confirm = awaitNext(review, ConfirmActivity.class);

		Element order = server.shop.find("order", "3");
		// The shop's order splits the price: 45.50 + 10.01 tax = 55.51, and 55.51 + 5.00 shipping
		// = 60.51. It is order 3 because two orders already exist.
		assertEquals("62 In attesa Contrassegno Corriere espresso 45.50 10.01 5.00 60.51 Citofono <B> & scala C",
				String.join(" ", order.getAttribute("user"), order.getAttribute("status"), order.getAttribute("payment"),
						order.getAttribute("shipping"), order.getAttribute("subtotal"), order.getAttribute("tax"),
						order.getAttribute("shipping_fee"), order.getAttribute("total"), order.getAttribute("note")));
		// Confirming the order empties the shop's cart.
		assertEquals(0, Shop.children(session().cart, "line").size());

		// The tax label on the confirmation opens the order detail.
		confirm.findViewById(R.id.lblTax).performClick();
		OrderInformationActivity detail = next(confirm, OrderInformationActivity.class);
		String address = "Nome | Mario | Cognome | Rossi | Indirizzo | Via Roma 1 | Città | Milano | CAP | 20121"
				+ " | country | Italia | state | Milano | Telefono | 021234567";
		assertEquals("Il Negozio, Via del Corso 10, Roma | Ordine 3 del " + LocalDate.now() + ", In attesa"
				+ " | Indirizzo di fatturazione | " + address + " | Indirizzo di spedizione | " + address
				+ " | Corriere espresso | Articoli | Prodotto | Quantità | Prezzo | Pentola | € 45.50 | 1"
				+ " | Contrassegno | € 45.50 | € 5.00 | € 10.01 | € 60.51",
				texts((View) detail.findViewById(R.id.billTo).getParent()));

		FeatureListingActivity featured = startApp();
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		ListView list = more.getListView();
		list.getAdapter().getView(0, null, list).performClick();
		MyAccountActivity account = next(more, MyAccountActivity.class);
		// My Account keeps the orders it loaded at the login until its refresh.
		account.findViewById(R.id.btnRefreshInbox).performClick();
		// After the refresh, the list has the new order as its third row, starting with its number
		// 3.
		waitUntil(() -> account.getListView().getCount() == 3);
		assertTrue(texts(account.getListView().getAdapter().getView(2, null, account.getListView()))
				.startsWith("3 | "));
	}

	@Test
	public void anEmptyValueInTheReviewsReplyLeavesTheRestShown() {
		// The product element and the note label are empty elements in this reply.
		server.task("step4", request -> new Reply(1).open("product").close("product").open("total_amount")
				.value("total_price", "€ 8.42").close("total_amount").value("shipping_address", "Mario Rossi")
				.open("note_lbl").close("note_lbl"));
		startApp();
		CheckOutStep4Activity review = start(CheckOutStep4Activity.class, new Intent().putExtra("ship_to_info_id", "1")
				.putExtra("shipping_rate_id", "1").putExtra("payment_method_id", "1"));
		// The address still shows, so empty elements elsewhere in the reply do not stop the rest
		// from being displayed.
		waitUntil(() -> review.textShippingAddress.getText().toString().equals("Mario Rossi"));
	}

	/** Presses PayPal on step 3 and returns the payment screen's request to the library. */
	private static IntentForResult payPal(CheckOutStep3Activity payment, List<PayPalExample> screen) {
		row(payment.radioGroup, 1).performClick();
		payment.launchPayPalButton.performClick();
		PayPalExample paypal = next(payment, PayPalExample.class);
		// The PayPal screen is added to the caller's list, since only the library request is
		// returned.
		screen.add(paypal);
		// The payment screen's own start is on the same list, so wait for the library's.
		waitUntil(() -> shadowOf(paypal).peekNextStartedActivityForResult().intent.getComponent()
				.getClassName().equals(PayPalActivity.class.getName()));
		return shadowOf(paypal).getNextStartedActivityForResult();
	}

	@Test
	public void payPalAnswersNotPaidAndTheUserIsBackAtStepThreeWithNothingOrdered() {
		CheckOutStep3Activity payment = payment(methods(checkOut(cart("admin")).get()));
		List<PayPalExample> screen = new ArrayList<PayPalExample>();
		IntentForResult request = payPal(payment, screen);
		// Under the test, the library activity finishes during setup, and its result code and
		// intent are what go back to the PayPal screen.
		PayPalActivity library = Robolectric.buildActivity(PayPalActivity.class, request.intent).setup().get();
		assertTrue(library.isFinishing());
		// The PayPal screen closes on that answer, while step 3 stays open.
		shadowOf(screen.get(0)).receiveResult(request.intent, shadowOf(library).getResultCode(),
				shadowOf(library).getResultIntent());
		assertTrue(screen.get(0).isFinishing());
		assertFalse(payment.isFinishing());
		// No new order is placed and the cart line remains, so an unpaid PayPal answer changes
		// nothing on the shop.
		assertEquals(2, server.shop.all("order").size());
		assertEquals(1, Shop.children(session().cart, "line").size());
	}

	@Test
	public void aPayPalLibraryThatFailsToStartShowsTheFailure() {
		List<PayPalExample> screen = new ArrayList<PayPalExample>();
		payPal(payment(methods(checkOut(cart("admin")).get())), screen);
		// The message is sent to the screen's handler as the library's initialisation failure.
		screen.get(0).hRefresh.sendEmptyMessage(PayPalExample.INITIALIZE_FAILURE);
		View content = screen.get(0).findViewById(android.R.id.content);
		waitUntil(() -> texts(content).length() > 0);
		assertEquals("FAILURE | Could not initialize the PayPal library.", texts(content));
	}

	@Test
	public void aPaymentThatSucceedsPlacesTheOrderWithTheCouponThroughConfirm() {
		CartListActivity cart = cart("admin");
		// The coupon is set on the shop's cart, so the steps' totals include its discount.
		session().cart.setAttribute("coupon", "SCONTO10");
		CheckOutStep3Activity payment = payment(methods(checkOut(cart).get()));
		// The discount is 10% of 55.51, which is 5.55. The tax falls from 10.01 to 9.01.
		assertEquals("Metodo di pagamento | Contrassegno | PayPal | Bonifico bancario | € 55.51 | € 5.55 | € 5.00"
				+ " | € 9.01 | € 54.96 | Avanti", texts(payment.footerView));
		List<PayPalExample> screen = new ArrayList<PayPalExample>();
		IntentForResult request = payPal(payment, screen);
		// The test stands for the payment service: the payment succeeds.
		((ResultDelegate) request.intent.getSerializableExtra("com.paypal.android.DELEGATE"))
				.onPaymentSucceeded("PAY-7", "COMPLETED");
		// The app sets the confirmation data when the success is handled, so this waits for it
		// before the screen's result is delivered.
		waitUntil(() -> VirtueMartConstantData.getConfirmBean() != null);
		// The RESULT_OK answer is what makes the PayPal screen move on to the confirmation.
		shadowOf(screen.get(0)).receiveResult(request.intent, Activity.RESULT_OK, null);
		next(screen.get(0), ConfirmActivity.class);

		Element order = server.shop.find("order", "3");
		// The order holds 40.95 + 9.01 = 49.96, which is 55.51 − 5.55. Adding the 5.00 shipping
		// gives 54.96.
		assertEquals("Pagato PayPal 40.95 9.01 5.00 54.96", String.join(" ", order.getAttribute("status"),
				order.getAttribute("payment"), order.getAttribute("subtotal"), order.getAttribute("tax"),
				order.getAttribute("shipping_fee"), order.getAttribute("total")));
		// Placing the order ends the coupon on the shop's cart.
		assertEquals("", session().cart.getAttribute("coupon"));
		// The order info's text after its last ", " is the status, here "Pagato".
		assertEquals("Pagato", VirtueMartConstantData.getConfirmBean().getOrder_info().replaceAll(".*, ", ""));
	}
}
