package com.fennono.VirtueMart;

import org.junit.Test;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=StartApp): the stand-in shop server,
 * the app pointed at it, the launcher activity, and the screen it reaches, whose heading and rows
 * are printed. Not part of the test run.
 */
public class StartApp extends ShopTest {
	@Test
	public void start() {
		FeatureListingActivity screen = startApp();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Heading: " + ((TextView) screen.findViewById(R.id.txtheading)).getText());
		AbsListView list = screen.getListView();
		if (screen.findViewById(R.id.gridview).getVisibility() == View.VISIBLE)
			list = screen.findViewById(R.id.gridview);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("Row " + (i + 1) + ": "
					+ texts(list.getAdapter().getView(i, null, list)));
	}
}
