/*
 * Finishes ActivityReservation on click with no result set, so a caller waiting for a result
 * receives RESULT_CANCELED.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationCloseClickListener implements View.OnClickListener {

	final ActivityReservation activity;

	ReservationCloseClickListener(final ActivityReservation activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
