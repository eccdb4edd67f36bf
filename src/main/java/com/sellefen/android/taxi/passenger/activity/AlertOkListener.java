package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final ActivityAlertDialog dialog;
	
	AlertOkListener(ActivityAlertDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		dialog.finish();
	}
}
