/*
 * When the reservation dialog is cancelled, it is dismissed and the activity's loadThread is
 * interrupted if that thread exists and is still running.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDialogDismissListener implements DialogInterface.OnCancelListener {
	final ActivityReservation reservation;

	ReservationDialogDismissListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (reservation.loadThread != null && reservation.loadThread.isAlive()) {
			reservation.loadThread.interrupt();
		}
	}
}
