package com.fennono.VirtueMart.util;

import android.app.Activity;

import com.fennono.VirtueMart.R;

public class Utils {

	/**
	 * Applies the theme that ConstantData.themeId names; it must run before setContentView.
	 * 0, the only choice the app offers, is the app's own theme.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		switch (ConstantData.themeId) {
		default:
			activity.setTheme(R.style.Theme);
		}
	}
}
