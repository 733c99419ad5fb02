/*
 * Checks two data paths that the later screens depend on. The first feeds
 * CommonMethods.checkResponse a reply with text before its XML declaration, plus a list of tag
 * names. The second seeds the guest cart table "cart_product" through DBAdapter and opens the cart
 * through its tab. It then reads back the grouped lines that CartListActivity leaves in
 * VirtueMartConstantData.
 */
package com.fennono.VirtueMart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;

import com.fennono.VirtueMart.util.CommonMethods;

public class BuildTest extends ShopTest {

	@Test
	public void aLoginReplyIsReadThroughTheXmlParser() {
		// Four real tag names and six empty ones are passed. The expected list has four entries:
		// the three tags present give their text, with CDATA unwrapped, and the absent "user" tag
		// gives a single space. The empty names add no entries.
		ArrayList<String> values = CommonMethods.checkResponse("HTTP noise<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<data><code><![CDATA[1]]></code><userid>62</userid><sessionid><![CDATA[ab12]]></sessionid></data>",
				"code", "userid", "sessionid", "user", "", "", "", "", "", "");
		assertEquals(Arrays.asList("1", "62", "ab12", " "), values);
	}

	@Test
	public void theGuestCartCountsTheStoredRowsOfEachProductAndAttribute() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// Product 1 with attribute M is inserted twice, so the cart has to merge equal product and
		// attribute pairs rather than show one line per stored row.
		for (String[] row : new String[][] { { "1", "M" }, { "6", null }, { "1", "M" }, { "1", "L" } }) {
			ContentValues values = new ContentValues();
			values.put("Product_Id", row[0]);
			values.put("Product_Name", "Prodotto " + row[0]);
			values.put("Product_Price", "10");
			values.put("Product_Attribute", row[1]);
			values.put("Product_Stock", "5");
			values.put("Product_Quantity", "1");
			db.insertRecordsInDB("cart_product", null, values);
		}
		db.close();
		db.close();

		FeatureListingActivity featured = startApp();
		tab(featured, 3).performClick();
		next(featured, CartListActivity.class);
		ArrayList<AddToCartBean> lines = VirtueMartConstantData.getAddToCartBean();
		assertEquals(3, lines.size());
		// The expected lines are ordered by product id and then attribute. The merged "1 M" line
		// has count 2, and its subtotal is 2 × price 10 = 20. The null attribute of product 6 is
		// read back as the text "null".
		assertEquals("1 L 1 10 | 1 M 2 20 | 6 null 1 10", lines.get(0).productId + " " + lines.get(0).productAttribute + " "
				+ lines.get(0).count + " " + lines.get(0).subtotal + " | " + lines.get(1).productId + " "
				+ lines.get(1).productAttribute + " " + lines.get(1).count + " " + lines.get(1).subtotal + " | "
				+ lines.get(2).productId + " " + lines.get(2).productAttribute + " " + lines.get(2).count + " "
				+ lines.get(2).subtotal);
	}
}
