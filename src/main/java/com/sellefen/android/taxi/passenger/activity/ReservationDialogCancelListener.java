/*
 * Closes the reservation dialog from a button press by clearing the app's keep-open setting for it
 * and dismissing it, without reloading any data.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDialogCancelListener implements DialogInterface.OnClickListener {
	final ActivityReservation reservation;

	ReservationDialogCancelListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	public void onClick(DialogInterface dialog, int which) {
		reservation.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
	}
}
