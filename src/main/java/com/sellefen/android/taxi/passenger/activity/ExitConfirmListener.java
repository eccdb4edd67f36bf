/*
 * Dialog click handler holding an Activity01. The which argument is ignored, so any button it
 * serves ends in exitApp once the dialog has closed.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog, then exits the app.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	ExitConfirmListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
		activity.exitApp();
	}
}
