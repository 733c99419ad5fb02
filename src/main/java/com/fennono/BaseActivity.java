/*
 * Base screen that keeps the soft keyboard hidden at creation, pans the window when the keyboard
 * opens, and can show a full-screen translucent progress overlay. showProgressDialog and
 * hideProgressDialog each post their work to the UI thread, so any thread may call them, and the
 * dialog field holds at most one overlay between a show and the next hide.
 */
package com.fennono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import com.fennono.VirtueMart.R;

public class BaseActivity extends Activity {
	private Dialog dialog;
	private MyProgressBar progressBar;

	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// keep the soft keyboard hidden, then pan the window when it is shown
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Reads the mode back and ORs in the pan flag, so the hidden-state bits set just above are
		// kept rather than replaced.
		getWindow().setSoftInputMode(getWindow().getAttributes().softInputMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; returning true still lets the menu be shown.
		return true;
	}

	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Repeated calls while an overlay exists do nothing, so overlays never stack.
				if (dialog == null) {
					dialog = new Dialog(BaseActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.progress_dialog);

					progressBar = (MyProgressBar) dialog.findViewById(R.id.progressBar);
					// Must come before startAnimation, whose timer ticks post through this
					// activity.
					progressBar.setActivity(BaseActivity.this);
					progressBar.startAnimation();
					dialog.show();
				}
			}
		});
	}

	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null) {
					// Stops the bar's timer before the dialog goes away.
					progressBar.dismiss();
					if (dialog.isShowing())
						dialog.dismiss();
					// Cleared so the next show builds a fresh overlay; a hide with nothing shown
					// is a no-op.
					dialog = null;
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * When the dialog it is attached to is dismissed, it also dismisses alertDialog.
	 */
	class myOnDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			alertDialog.dismiss();
		}
	}
}
