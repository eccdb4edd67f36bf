package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnCancelListener {
	final ActivityAlertDialog dialog;
	
	AlertCancelListener(ActivityAlertDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		dialog.finish();
	}
}
