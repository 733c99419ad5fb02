/*
 * Shows the description of the first product in the shared VirtueMartConstantData list, inside the
 * tab bar under the "Vetrina" tab. The back button is labelled with that product's name and, like
 * the hardware back key, finishes the activity.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

public class DescriptionActivity extends BaseActivity {
	Context context;
	Button backBttn;
	TextView lblDescription;
	TextView textAfterTaxRate;
	TextView currencySymbol;
	TextView grossPrice;
	TextView textTaxRate;
	TextView productDescription;
	TextView textDescription;
	TextView textProductName;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is called before setContentView below, since Android allows window features only
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		
		tabProvider = new TabbarViewVm(this);
		
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Vetrina");
		 
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		
		// The layout must be set on the tab view before render builds the content view for tabId.
		tabView.setCurrentView(R.layout.virtuemart_description_layout);
		
		setContentView(tabView.render(tabId));

		backBttn = (Button) findViewById(R.id.backBttn);
		// Shows only the first product. The list must be non-empty, or this throws. The same entry
		// feeds the description below.
		backBttn.setText(VirtueMartConstantData.getProductArrayList().get(0).getProduct_name());
		backBttn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		/**
		 * Retrieving the textview from resource layout
		 */
		context = this;
		lblDescription = (TextView) findViewById(R.id.LblDescription);
		textDescription = (TextView) findViewById(R.id.textDescription);
		textDescription.setText(VirtueMartConstantData.getProductArrayList().get(0)
				.getProduct_desc());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handlerResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handlerResult = true;
			// Back finishes this screen, unlike ConfirmActivity, which moves the whole task to the
			// background instead.
			this.finish();	
		}
		else
		{
			handlerResult = super.onKeyDown(keyCode, event);
		}

		return handlerResult;
	}
}
