/*
 * Click handler for the publish button. It hands control to the reservation screen's
 * startAddActivity and holds only that screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationPublishClickListener implements View.OnClickListener {

	final ActivityReservation reservation;

	ReservationPublishClickListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	/**
	 * Disables refreshButton before starting the add activity.
	 */
	public void onClick(View v) {
		reservation.refreshButton.setEnabled(false);
		reservation.startAddActivity();
	}
}
