/*
 * Dialog click handler that leaves everything running: whatever button it serves, only the dialog
 * closes.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the stored activity is not used here.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	ExitCancelListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
