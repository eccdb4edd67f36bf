/*
 * Ties a dialog's cancel event to ActivityReservationDetail's lifetime, as
 * MyVoteListCancelListener does for the vote list.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDetailDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityReservationDetail detailActivity;

	ReservationDetailDialogCancelListener(ActivityReservationDetail detailActivity) {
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
