/*
 * Finishes ActivityAlertDialog when its dialog is cancelled, for example by the back key, so the
 * host activity does not stay open without its dialog.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnCancelListener {
	final ActivityAlertDialog activity;
	
	AlertCancelListener(ActivityAlertDialog _activity) {
		activity = _activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
