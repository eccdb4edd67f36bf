package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationRetryClickListener implements View.OnClickListener {
	final ActivityReservation reservation;

	ReservationRetryClickListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	/**
	 * Disables the title container before starting the options; nothing here enables it again.
	 */
	public void onClick(View v) {
		reservation.titleContainer.setEnabled(false);
		reservation.startTitleOptions();
	}
}
