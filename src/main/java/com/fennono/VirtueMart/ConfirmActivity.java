/*
 * Shows the order confirmation screen inside the tab bar, under the tab found for the "Carrello"
 * tag, and opens OrderInformationActivity when the tax label is tapped. Each time the screen is
 * created it clears the shared discount-code flag in VirtueMartConstantData, dropping any earlier
 * discount state.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

public class ConfirmActivity extends BaseActivity {
	Context context;
	TextView lblTax;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Utils.onActivityCreateSetTheme(this);
		VirtueMartConstantData.discountCode = false; 
		tabProvider = new TabbarViewVm(this);
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		// The layout is handed to the tab view first; render then builds the full view for tabId,
		// and that view becomes the activity's content.
		tabView.setCurrentView(R.layout.vm_confirm_order_layout);
		setContentView(tabView.render(tabId));
		
		
		context = this;
		lblTax=(TextView) findViewById(R.id.lblTax);
		lblTax.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ConfirmActivity.this,OrderInformationActivity.class);
				startActivity(i);
				
			}
		});
		
	}
	/**
	 * Handling of back key. Moves the task to the back instead of
	 * closing the activity.
	 * @param keyCode
	 * @param event
	 * @return boolean to indicate the key was consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handlerResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handlerResult = true;
			this.moveTaskToBack(false);
		}
		else
		{
			// Any other key keeps the default handling from the parent class.
			handlerResult = super.onKeyDown(keyCode, event);
		}

		return handlerResult;
	}

}
