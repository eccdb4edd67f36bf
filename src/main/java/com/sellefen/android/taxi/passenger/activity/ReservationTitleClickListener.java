/*
 * Click handler for the reservation screen's title. It opens the title options through
 * startTitleOptions on the screen it was built with.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationTitleClickListener implements View.OnClickListener {
	final ActivityReservation reservation;

	ReservationTitleClickListener(ActivityReservation reservation) {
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
