package com.fennono.tabwidget;

import android.app.Activity;
import android.content.Intent;

/**
 * One tab of the bar: its tag, its icons and the screen it opens. A tab without an intent is
 * the current screen's and opens nothing.
 */
public class TabVm {
	Activity context;
	String tag;
	Intent intent;
	int icon, iconSelected;

	public TabVm(Activity context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIconSelected(int iconSelected) {
		this.iconSelected = iconSelected;
	}
}
