/*
 * Click handler on ActivityReservation that opens its filter dialog; the clicked view is not read.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationFilterClickListener implements View.OnClickListener {
	final ActivityReservation reservation;

	ReservationFilterClickListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	/**
	 * Only shows the filter dialog; it does not reload data itself.
	 */
	public void onClick(View v) {
		reservation.showFilterDialog();
	}
}
