package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDialogOkListener implements DialogInterface.OnClickListener {
	final ActivityReservation reservation;

	ReservationDialogOkListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	/**
	 * Calls setDialogKeepOpen with false before dismissing; only this OK path reloads the reservation
	 * data afterwards.
	 */
	public void onClick(DialogInterface dialog, int which) {
		reservation.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
		reservation.refreshData();
	}
}
