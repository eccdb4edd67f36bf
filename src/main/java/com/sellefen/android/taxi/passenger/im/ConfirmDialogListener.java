package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	ConfirmDialogListener(ActivityChat passengerimactivity) {
		activity = passengerimactivity;
	}

	final ActivityChat activity;

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.clearChatList();
	}
}
