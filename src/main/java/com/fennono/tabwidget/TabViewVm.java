package com.fennono.tabwidget;

import java.util.ArrayList;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen with the tab bar under it. The tabs stand in the order they are added; the layout set
 * last with setCurrentView is the screen.
 */
public class TabViewVm {
	private Activity context;
	private int backgroundID;
	private int currentView;
	private ArrayList<TabVm> tabs = new ArrayList<TabVm>();

	public TabViewVm(Activity context) {
		this.context = context;
	}

	public void setBackgroundID(int backgroundID) {
		this.backgroundID = backgroundID;
	}

	public void addTab(TabVm tab) {
		tabs.add(tab);
	}

	public void setCurrentView(int currentView) {
		this.currentView = currentView;
	}

	/**
	 * Inflates the screen's layout above a bar of the tabs, where the tab at selectedTab shows
	 * its selected icon. Tapping a tab with an intent starts it.
	 */
	public View render(int selectedTab) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(context.getLayoutInflater().inflate(currentView, root, false),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundResource(backgroundID);
		for (int i = 0; i < tabs.size(); i++) {
			final TabVm tab = tabs.get(i);
			TextView tabView = new TextView(context);
			tabView.setText(tab.tag);
			tabView.setGravity(Gravity.CENTER);
			tabView.setCompoundDrawablesWithIntrinsicBounds(0,
					i == selectedTab ? tab.iconSelected : tab.icon, 0, 0);
			if (tab.intent != null)
				tabView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(tab.intent);
					}
				});
			bar.addView(tabView, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return root;
	}
}
