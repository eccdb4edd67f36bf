/*
 * Handles the return button on the reservation score screen; a click finishes the
 * ActivityScoreReservation it was built with.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Return button listener
 */
class ScoreReservationBackListener implements View.OnClickListener {
	final ActivityScoreReservation reservation;

	ScoreReservationBackListener(ActivityScoreReservation reservation) {
		super();
		this.reservation = reservation;
	}

	@Override
	public void onClick(View v) {
		this.reservation.finish();
	}

}
