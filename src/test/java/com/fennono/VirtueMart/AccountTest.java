/*
 * Robolectric tests that drive the login, remember-me, log-out, sign-up and order screens against
 * the test shop server that ShopTest provides. server.task replaces a request's reply, server.stop
 * cuts the connection, and server.shop is the shop's XML store, which tests both seed and read
 * back to check what was posted. Replies arrive asynchronously, so each step waits with waitUntil
 * for a visible result before asserting. Several tests read or reset static state in ConstantData
 * and in RegistrationFormActivity, which every screen shares.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.myApplication;

import shopserver.AccountTasks;
import shopserver.Reply;
import shopserver.Shop;

public class AccountTest extends ShopTest {

	/**
	 * Logs in with the user name doubling as the password, then waits until either the order list
	 * has rows or the no-orders text shows, since either one means the order request has finished.
	 */
	private static MyAccountActivity myAccount(Login login, String user) {
		MyAccountActivity account = login(login, user, user, MyAccountActivity.class);
		waitUntil(() -> account.getListView().getCount() > 0
				|| account.findViewById(R.id.txtRecord).getVisibility() == View.VISIBLE);
		return account;
	}

	/**
	 * Builds the row's view through the adapter with no view to reuse, then joins its texts into
	 * the " | " form that the assertions compare against.
	 */
	private static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void logInFromMoreOpensMyAccountWithTheUsersOrders() {
		Login login = openLogin();
		// Every request must reach the test server, so the app's server address has to be the
		// server's own.
		assertEquals(server.url(), ConstantData.serverUrl);
		((EditText) login.findViewById(R.id.editPassword)).setText("");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Inserisci nome utente e password",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) login.findViewById(R.id.editPassword)).setText("sbagliata");
		login.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> ShadowToast.showedToast("Please Check Username And Password"));
		// A refused login starts no screen and leaves the session id empty.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", ConstantData.session_id);

		MyAccountActivity account = myAccount(login, "admin");
		// A successful login finishes Login, so going back does not return to it.
		assertTrue(login.isFinishing());
		assertEquals(2, account.getListView().getCount());
		// Each row shows the order's number, date, status and total.
		assertEquals("1 | 2024-03-05 | Spedito | € 84.91", row(account.getListView(), 0));
		assertEquals("2 | 2024-04-12 | In attesa | € 71.98", row(account.getListView(), 1));
		assertEquals(View.VISIBLE, account.findViewById(R.id.bttnLogOut).getVisibility());
	}

	@Test
	public void loginOutcomesFollowTheReplysCode() {
		Login login = openLogin();
		// The registration key saved in the "c2dmPref" preferences is sent with the login; the
		// server stores it as the token of user 62.
		login.getSharedPreferences("c2dmPref", 0).edit().putString("registrationKey", "token-1").commit();
		login(login, "admin", "admin", MyAccountActivity.class);
		assertEquals("token-1", server.shop.find("user", "62").getAttribute("token"));
		assertEquals("62", ConstantData.user_id);
		assertEquals("Mario Rossi", ConstantData.username);

		// Clears the first login's session so that the second screen logs in afresh.
		ConstantData.session_id = "";
		// A reply with code 1 and user id 0 must give the activation toast, not a login.
		server.task("login", request -> new Reply(1).value("userid", "0").value("sessionid", "s")
				.value("user", "x"));
		Login again = openLogin();
		again.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> ShadowToast.showedToast("Please active your account from your email"));
		// With the server stopped, the same click ends in the connection-error toast.
		server.stop();
		again.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> ShadowToast.showedToast("Can't connect to server"));
		// Neither outcome starts another screen.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void rememberMeKeepsTheUserAndPasswordForTheNextLogin() {
		Login login = openLogin();
		ToggleButton toggle = login.findViewById(R.id.tButton);
		// The toggle starts checked with "admin" already filled in, so remember-me is on before
		// any login in this test.
		assertTrue(toggle.isChecked());
		assertEquals("admin", text(login, R.id.editUsername));
		// Two rounds show that the remembered name and password survive more than one log-in and
		// log-out cycle.
		for (int i = 0; i < 2; i++) {
			login = logOut(myAccount(login, "giulia"));
			assertEquals("giulia", text(login, R.id.editUsername));
			assertEquals("giulia", text(login, R.id.editPassword));
			assertTrue(((ToggleButton) login.findViewById(R.id.tButton)).isChecked());
		}
		// Unticking before the login makes the next Login screen start empty.
		login.findViewById(R.id.tButton).performClick();
		login = logOut(myAccount(login, "giulia"));
		assertEquals("", text(login, R.id.editUsername));
		assertEquals("", text(login, R.id.editPassword));
		assertFalse(((ToggleButton) login.findViewById(R.id.tButton)).isChecked());
		// The name is stored as an empty string rather than removed; a removed key would give the
		// default, null.
		assertEquals("", login.getSharedPreferences("rememberornot", 0).getString("username", null));
	}

	@Test
	public void logOutFromMyAccountAndFromTheFeaturedScreen() {
		// As on a device, a request from the main thread fails.
		myApplication.httpClient.addRequestInterceptor((request, context) -> {
			if (Looper.myLooper() == Looper.getMainLooper())
				throw new IOException("network on the main thread");
		});
		MyAccountActivity account = myAccount(openLogin(), "admin");
		Login login = logOut(account);
		// Logging out finishes My Account and empties the session id.
		assertTrue(account.isFinishing());
		assertEquals("", ConstantData.session_id);

		account = myAccount(login, "admin");
		tab(account, 0).performClick();
		FeatureListingActivity home = next(account, FeatureListingActivity.class);
		waitUntil(() -> home.getListView().getCount() > 0);
		logOut(home);
		// The three values are joined, so the empty string means all three were cleared; a null
		// would show as "null".
		assertEquals("", ConstantData.session_id + ConstantData.user_id + ConstantData.username);

		FeatureListingActivity featured = startApp();
		// On a fresh start nobody is logged in, so the log-out button is gone.
		assertEquals(View.GONE, featured.findViewById(R.id.bttnLogOut).getVisibility());
		tab(featured, 4).performClick();
		VmMoreActivity more = next(featured, VmMoreActivity.class);
		ListView list = more.getListView();
		// The first row of the More list opens Login.
		list.getAdapter().getView(0, null, list).performClick();
		next(more, Login.class);
		tab(featured, 3).performClick();
		CartListActivity cart = next(featured, CartListActivity.class);
		// Checking out while logged out starts Login with the extra "checkOut", not the checkout
		// itself.
		cart.findViewById(R.id.checkOut).performClick();
		Intent asked = shadowOf(cart).getNextStartedActivity();
		assertEquals(Login.class.getName(), asked.getComponent().getClassName());
		assertEquals("checkOut", asked.getStringExtra("checkOut"));
	}

	/** Login's sign-up, once the shop's form shows. */
	private static RegistrationFormActivity signUp(Login login) {
		login.findViewById(R.id.btnSignup).performClick();
		RegistrationFormActivity form = next(login, RegistrationFormActivity.class);
		// The form is built from the shop's reply, so it waits until the layout has children.
		waitUntil(() -> ((ViewGroup) form.findViewById(R.id.layoutMainRegi)).getChildCount() > 0);
		return form;
	}

	@Test
	public void registerWithTheShopsFormThenLogIn() {
		Login login = openLogin();
		RegistrationFormActivity form = signUp(login);
		assertEquals("Registrazione", text(form, R.id.txtheading));
		String shown = texts(form.findViewById(R.id.layoutMainRegi));
		// Labels and the default country, Italia, come from the shop's form, in the shop's order.
		assertTrue(shown, shown.startsWith("Dati di accesso | Nome utente* | E-mail* | Password* | Conferma password* | "
				+ "Indirizzo di fatturazione | Nome* | Cognome* | Indirizzo* | Città* | CAP* | country* | Italia | state*"));
		// The first two values pick the country and the state; in the posted billing address below
		// they arrive as FR and 69.
		fill(form, "Francia", "Lione", "luca", "luca@posta.example", "luca", "luca", "Luca", "Verdi",
				"Rue Neuve 3", "Lione", "69001", "0478000000");
		// Nothing that the user typed, at sign-up or at login, goes to the log.
		PrintStream out = System.out;
		// Standard output is captured from the submit until after the login, so the typed values
		// from both steps are checked.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		form.findViewById(R.id.checkOut).performClick();
		waitUntil(() -> form.isFinishing());
		assertTrue(ShadowToast.showedToast("Registrazione completata"));

		// The shop starts with two users (the count the last form test checks), so the new one has
		// index 2.
		Element user = server.shop.all("user").get(2);
		assertEquals("luca luca luca@posta.example Luca Verdi", user.getAttribute("username") + " "
				+ user.getAttribute("password") + " " + user.getAttribute("email") + " " + user.getAttribute("name"));
		Element billto = Shop.children(user, "billto").get(0);
		// Country and state are posted as option values, not as the names the spinners show.
		assertEquals("Rue Neuve 3 Lione 69001 FR 69 0478000000", billto.getAttribute("address_1") + " "
				+ billto.getAttribute("city") + " " + billto.getAttribute("zip") + " " + billto.getAttribute("country")
				+ " " + billto.getAttribute("state") + " " + billto.getAttribute("phone_1"));
		MyAccountActivity account = myAccount(login, "luca");
		System.setOut(out);
		assertFalse(log.toString(), log.toString().contains("luca"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("luca"));
		assertEquals("Luca Verdi", ConstantData.username);
		// A new user has no orders, so the empty-record text shows.
		assertEquals(View.VISIBLE, account.findViewById(R.id.txtRecord).getVisibility());
	}

	/** Adds a field of that name, type and required flag at the end of the registration form. */
	private void addField(String name, String type, String required) {
		// The field is added under the document root, and its name is appended to the second
		// group's space-separated "fields" list, which puts it into the form.
		server.shop.add(server.shop.doc.getDocumentElement(), "field", "name", name, "label", name, "type", type,
				"required", required);
		Element group = Shop.children(server.shop.find("form", "register"), "group").get(1);
		group.setAttribute("fields", group.getAttribute("fields") + " " + name);
	}

	@Test
	public void eachSelectPostsTheChosenOptionOfItsOwnField() {
		// A country and a state of the same name, and a select with no options.
		server.shop.add(AccountTasks.field(server.shop, "country"), "option", "value", "LU", "name", "Lussemburgo");
		server.shop.add(AccountTasks.field(server.shop, "state"), "option", "value", "LU-L", "name", "Lussemburgo",
				"country", "LU");
		// A select with no options must not break building the form or posting it.
		addField("title", "select", "0");
		RegistrationFormActivity form = signUp(openLogin());
		fill(form, "Lussemburgo", "Lussemburgo", "luca", "luca@posta.example", "luca", "luca", "Luca", "Verdi",
				"Rue Neuve 3", "Lussemburgo", "1111");
		form.findViewById(R.id.checkOut).performClick();
		waitUntil(() -> form.isFinishing());
		Element billto = Shop.children(server.shop.all("user").get(2), "billto").get(0);
		// LU-L posted as the state shows that the state spinner's option, not the country's, was
		// used for the same name.
		assertEquals("LU LU-L", billto.getAttribute("country") + " " + billto.getAttribute("state"));
	}

	@Test
	public void aRequiredCheckboxMustBeTickedAndIsPosted() {
		addField("agreed", "checkbox", "1");
		RegistrationFormActivity form = signUp(openLogin());
		fill(form, "Italia", "Roma", "anna", "anna@posta.example", "pw", "pw", "Anna", "Neri", "Via Po 2", "Roma",
				"00100");
		form.findViewById(R.id.checkOut).performClick();
		// The unticked required box stops the submit on the device with the required-fields toast.
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
		ArrayList<View> box = new ArrayList<View>();
		// The box is found by its label, which addField sets to the field's name.
		form.findViewById(R.id.layoutMainRegi).findViewsWithText(box, "agreed", View.FIND_VIEWS_WITH_TEXT);
		box.get(0).performClick();
		form.findViewById(R.id.checkOut).performClick();
		waitUntil(() -> form.isFinishing());
		// A ticked box is posted as "1".
		assertEquals("1", Shop.children(server.shop.all("user").get(2), "billto").get(0).getAttribute("agreed"));
	}

	@Test
	public void choosingACountryListsItsStatesOnly() {
		// Svizzera is added with no states, to check an empty list.
		server.shop.add(AccountTasks.field(server.shop, "country"), "option", "value", "CH", "name", "Svizzera");
		RegistrationFormActivity form = signUp(openLogin());
		Spinner state = spinner(form, "state");
		waitUntil(() -> state.getAdapter() != null);
		// Italia is the default country, so its states show first.
		assertEquals("Milano | Roma | Torino", items(state));
		choose(form, "country", "Francia");
		assertEquals("Parigi | Lione", items(state));
		choose(form, "country", "Svizzera");
		// A country with no states leaves the state spinner empty.
		assertEquals("", items(state));
	}

	@Test
	public void aMissingFieldOrATakenNameOrEmailKeepsTheFormOpen() {
		RegistrationFormActivity form = signUp(openLogin());
		// The surname is left empty, so the form stops on the device before any request.
		fill(form, "Italia", "Roma", "anna", "anna@posta.example", "pw", "pw", "Anna", "", "Via Po 2", "Roma",
				"00100");
		form.findViewById(R.id.checkOut).performClick();
		assertEquals("Compila i campi obbligatori", ShadowToast.getTextOfLatestToast());
		// The user name "admin" is already taken; the shop refuses it with its own toast.
		fill(form, "Italia", "Roma", "admin", "anna@posta.example", "pw", "pw", "Anna", "Neri");
		form.findViewById(R.id.checkOut).performClick();
		waitUntil(() -> ShadowToast.showedToast("Nome utente già in uso"));
		// With the name fixed, the shop's admin e-mail is refused next.
		fill(form, "Italia", "Roma", "anna", "admin@webshop.example");
		form.findViewById(R.id.checkOut).performClick();
		waitUntil(() -> ShadowToast.showedToast("E-mail già registrata"));
		assertFalse(form.isFinishing());
		// No refusal adds a user; the shop still holds its two users.
		assertEquals(2, server.shop.all("user").size());
	}

	@Test
	public void theRegistrationFormShowsOnceAndKeepsToItsOwnCache() {
		ArrayList<VirtueMart_GroupBean> shippingForm = new ArrayList<VirtueMart_GroupBean>();
		// A fresh shipping form and an empty registration cache make the form load from the shop.
		VirtueMartConstantData.setShippingForm(shippingForm);
		RegistrationFormActivity.virtueMartGroupArrayBean = null;
		Login login = openLogin();
		login.findViewById(R.id.btnSignup).performClick();
		ActivityController<RegistrationFormActivity> controller = Robolectric
				.buildActivity(RegistrationFormActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		ViewGroup layout = controller.get().findViewById(R.id.layoutMainRegi);
		waitUntil(() -> layout.getChildCount() > 0);
		// Pausing and resuming must not build the form a second time: one child and 10 text fields
		// remain.
		controller.pause().resume();
		assertEquals(1, layout.getChildCount());
		assertEquals(10, edits(controller.get()).size());
		// The shared shipping form is left as it was, since registration keeps its own cache; the
		// reset afterwards keeps this from leaking into other tests.
		assertSame(shippingForm, VirtueMartConstantData.getShippingForm());
		VirtueMartConstantData.setShippingForm(null);
	}

	@Test
	public void myOrdersListsTheUsersOrdersRefreshesAndForgetsThemAtLogout() {
		MyAccountActivity account = myAccount(openLogin(), "admin");
		ListView list = account.getListView();
		assertEquals(2, list.getCount());
		// Order 3 for user 62 appears only after the refresh.
		server.shop.add(server.shop.doc.getDocumentElement(), "order", "id", "3", "user", "62", "status",
				"Confermato", "date", "2024-05-01", "total", "12.20");
		account.findViewById(R.id.btnRefreshInbox).performClick();
		waitUntil(() -> list.getCount() == 3);
		assertEquals("3 | 2024-05-01 | Confermato | € 12.20", row(list, 2));
		// account is reassigned here, so the later lambdas capture local variables that are never
		// reassigned.
		account = myAccount(logOut(account), "giulia");
		assertEquals(0, account.getListView().getCount());
		// Giulia has no orders, so the empty text reads "Nessun ordine".
		assertEquals("Nessun ordine", text(account, R.id.txtRecord));
		assertEquals(View.VISIBLE, account.findViewById(R.id.txtRecord).getVisibility());
		// An order for user 63 makes the refresh show one row and hide the empty text.
		server.shop.add(server.shop.doc.getDocumentElement(), "order", "id", "4", "user", "63", "status",
				"Confermato", "date", "2024-05-02", "total", "8.42");
		account.findViewById(R.id.btnRefreshInbox).performClick();
		// list belongs to the old screen, so the new screen's list is fetched again for the
		// lambda.
		ListView orders = account.getListView();
		waitUntil(() -> orders.getCount() == 1);
		assertEquals(View.GONE, account.findViewById(R.id.txtRecord).getVisibility());
	}

	@Test
	public void aTappedOrderOpensInFull() {
		MyAccountActivity account = myAccount(openLogin(), "admin");
		ListView list = account.getListView();
		list.getAdapter().getView(0, null, list).performClick();
		MyAccountDetailActivity detail = next(account, MyAccountDetailActivity.class);
		waitUntil(() -> text(detail, R.id.textCheckOutTotal).length() > 0);
		// The header shows the shop's name and address; the order info shows the number, date and
		// status.
		assertEquals("Il Negozio, Via del Corso 10, Roma | Ordine 1 del 2024-03-05, Spedito",
				texts(detail.findViewById(R.id.purchaseOrder)) + " | " + texts(detail.findViewById(R.id.orderInfo)));
		assertEquals("Indirizzo di fatturazione", text(detail, R.id.textBillingGroupName));
		assertEquals("Nome | Mario | Cognome | Rossi | Indirizzo | Via Roma 1 | Città | Milano | CAP | 20121 | "
				+ "country | Italia | state | Milano | Telefono | 021234567", texts(detail.findViewById(R.id.billTo)));
		assertEquals("Indirizzo di spedizione", text(detail, R.id.textShipGroupName));
		assertTrue(texts(detail.findViewById(R.id.shipTo)).contains("Indirizzo | Via Verdi 5 | Città | Torino"));
		assertEquals("Corriere espresso", texts(detail.findViewById(R.id.shipData)));
		assertEquals("Articoli | Prodotto | Quantità | Prezzo", text(detail, R.id.orderItemGroup) + " | "
				+ text(detail, R.id.orderName) + " | " + text(detail, R.id.orderQuantity) + " | "
				+ text(detail, R.id.orderPrice));
		ViewGroup items = detail.findViewById(R.id.orderItemData);
		// Items show name, unit price and quantity: 2 × 10.00 + 1 × 45.50 = 65.50.
		assertEquals("Maglietta | € 10.00 | 2 | Pentola | € 45.50 | 1", texts(items));
		// Measuring and laying out at 480 pixels wide checks that the second item row starts below
		// the first instead of overlapping it.
		items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		items.layout(0, 0, 480, items.getMeasuredHeight());
		assertTrue(items.getChildAt(1).getTop() >= items.getChildAt(0).getBottom());
		// Subtotal 65.50 + shipping 5.00 + tax 14.41 = total 84.91.
		assertEquals("€ 65.50 | € 5.00 | € 14.41 | € 84.91",
				text(detail, R.id.textCheckOutSubtotal) + " | " + text(detail, R.id.textShipping) + " | "
						+ text(detail, R.id.textCheckOutTax) + " | " + text(detail, R.id.textCheckOutTotal));
		assertEquals("Contrassegno", texts(detail.findViewById(R.id.paymentInfo)));

		// A reply with no order shows none, and not the one shown before.
		server.task("viewOrderDetail", request -> new Reply(2));
		list.getAdapter().getView(1, null, list).performClick();
		MyAccountDetailActivity refused = next(account, MyAccountDetailActivity.class);
		Dialog busy = ShadowDialog.getLatestDialog();
		// Waits for the busy dialog to close, which marks the end of the request, before checking
		// that the fields are empty and show nothing from the order opened before.
		waitUntil(() -> !busy.isShowing());
		assertEquals("", text(refused, R.id.textCheckOutTotal) + texts(refused.findViewById(R.id.orderInfo)));
	}
}
