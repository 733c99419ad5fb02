/*
 * An activity that runs only the base onCreate and sets no content.
 */
package com.fennono.VirtueMart;

import android.app.Activity;
import android.os.Bundle;

public class ViewOrderDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
