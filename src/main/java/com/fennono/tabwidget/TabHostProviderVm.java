package com.fennono.tabwidget;

import android.app.Activity;

/**
 * Base for classes that build a TabViewVm for an activity, keeping that activity as the context.
 */
public abstract class TabHostProviderVm {
	public Activity context;

	public TabHostProviderVm(Activity context) {
		this.context = context;
	}

	public abstract TabViewVm getTabHost(String category);
}
