package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActivityChat activity;

	CancelDialogListener(ActivityChat passengerimactivity) {
		activity = passengerimactivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
