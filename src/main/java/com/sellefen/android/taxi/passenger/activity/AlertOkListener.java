/*
 * Handles the alert dialog's button: dismisses the dialog first, then finishes
 * ActivityAlertDialog, so the dialog and its host activity close together.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final ActivityAlertDialog activity;
	
	AlertOkListener(ActivityAlertDialog _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
