/*
 * List-screen counterpart of the progress overlay: show builds the translucent dialog once and
 * starts its bar, and hide stops the bar's timer and drops the dialog. Both run on the UI thread,
 * so worker threads may call them.
 */
package com.fennono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fennono.VirtueMart.R;

public class BaseListActivity extends ListActivity {
	private Dialog dialog;
	/**
	 * Protected so subclasses can reach it; it is replaced on each new overlay.
	 */
	protected MyProgressBar progressBar;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// A second show while the overlay exists is ignored.
				if (dialog == null) {
					dialog = new Dialog(BaseListActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.progress_dialog);

					progressBar = (MyProgressBar) dialog.findViewById(R.id.progressBar);
					// The bar's timer posts its frames through this activity, so this is set
					// before starting.
					progressBar.setActivity(BaseListActivity.this);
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
					progressBar.dismiss();
					if (dialog.isShowing())
						dialog.dismiss();
					// Reset so a later show creates a new overlay rather than reusing this one.
					dialog = null;
				}
			}
		});
	}

	/**
	 * Dismissing the dialog this is attached to also dismisses alertDialog.
	 */
	class myOnDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			alertDialog.dismiss();
		}
	}
}
