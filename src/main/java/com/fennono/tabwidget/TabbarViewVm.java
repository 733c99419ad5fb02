/*
 * Builds the five-tab bar: a TabViewVm holding the Home, Category, Search, Cart and More tabs in
 * that order, matching codes 0 to 4 in TabBeanVm. classTag names the screen doing the building.
 * The tab matching classTag gets no Intent, and every other tab gets one that opens its activity.
 * Each call creates a new TabViewVm and new tabs, replacing the ones held in the fields.
 */
package com.fennono.tabwidget;

import android.app.Activity;
import android.content.Intent;

import com.fennono.VirtueMart.CartListActivity;
import com.fennono.VirtueMart.CategoryListActivity;
import com.fennono.VirtueMart.FeatureListingActivity;
import com.fennono.VirtueMart.R;
import com.fennono.VirtueMart.SearchActivity;
import com.fennono.VirtueMart.VmMoreActivity;

public class TabbarViewVm extends TabHostProviderVm {

	private TabViewVm tabView;
	private TabVm feature, categoryList, search, cart, more;

	public TabbarViewVm(Activity context) {
		super(context);
	}

	public TabViewVm getTabHost(String classTag) {
		tabView = new TabViewVm(context);

		tabView.setBackgroundID(R.drawable.tabbar);

		feature = new TabVm(context, TabBeanVm.tag_tab_Home);

		// The comparison ignores case, as TabBeanVm does, so a tag that differs only in case still
		// counts as the current tab.
		if (!classTag.equalsIgnoreCase(TabBeanVm.tag_tab_Home)) {
			final Intent intent = new Intent(context,
					FeatureListingActivity.class);
			// If the target activity is already in the task, CLEAR_TOP closes the activities above
			// it instead of stacking a new copy on top. NO_ANIMATION suppresses the transition.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			feature.setIntent(intent);
		}
		feature.setIcon(R.drawable.tab_vm_featured);
		feature.setIconSelected(R.drawable.tab_vm_featured_active);

		categoryList = new TabVm(context, TabBeanVm.tag_tab_Category);
		if (!(classTag.equalsIgnoreCase(TabBeanVm.tag_tab_Category))) {
			Intent intent = new Intent(context,
					CategoryListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			categoryList.setIntent(intent);
		}
		categoryList.setIcon(R.drawable.tab_vm_category);
		categoryList.setIconSelected(R.drawable.tab_vm_category_active);

		search = new TabVm(context,TabBeanVm.tag_tab_Search);
		if (!(classTag.equalsIgnoreCase(TabBeanVm.tag_tab_Search))) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			search.setIntent(intent);
		}
		search.setIcon(R.drawable.tab_vm_search);
		search.setIconSelected(R.drawable.tab_vm_search_active);

		cart = new TabVm(context, TabBeanVm.tag_tab_Cart);
		if (!(classTag.equalsIgnoreCase(TabBeanVm.tag_tab_Cart))) {
			Intent intent = new Intent(context, CartListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			cart.setIntent(intent);
		}
		cart.setIcon(R.drawable.tab_vm_cart);
		cart.setIconSelected(R.drawable.tab_vm_cart_active);

		more = new TabVm(context, TabBeanVm.tag_tab_More);
		if (!(classTag.equalsIgnoreCase(TabBeanVm.tag_tab_More))) {
			Intent intent = new Intent(context, VmMoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			more.setIntent(intent);
		}
		more.setIcon(R.drawable.tab_vm_more);
		more.setIconSelected(R.drawable.tab_vm_more_active);

		tabView.addTab(feature);
		tabView.addTab(categoryList);
		tabView.addTab(search);
		tabView.addTab(cart);
		tabView.addTab(more);
		// The content layout is the feature listing one whatever classTag is.
		tabView.setCurrentView(R.layout.virtue_mart_feature_listing_layout);
		return tabView;
	}
}
