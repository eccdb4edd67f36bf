package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DetailDialogCancelListener2 implements DialogInterface.OnCancelListener {
	final ActivityReservationDetail detailActivity;

	DetailDialogCancelListener2(ActivityReservationDetail detailActivity) {
		this.detailActivity = detailActivity;
	}

	/**
	 * Cancelling the dialog also finishes the detail screen, with no result set.
	 */
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		detailActivity.finish();
	}
}
