/*
 * Click handler for a single type filter chip. The chip's checked state is never stored here, only
 * in the reservation screen, so it stays correct if the screen changes that state by other means.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType14Listener implements View.OnClickListener {
	final ActivityReservation reservation;

	private final TextView chip;

	ReservationFilterType14Listener(ActivityReservation reservation, TextView chip) {
		this.reservation = reservation;
		this.chip = chip;
	}

	/**
	 * Toggle keyed on the chip's displayed text. The background colour always flips together with
	 * the checked state.
	 */
	public void onClick(View v) {
		String text = chip.getText().toString();
		// Each call to the screen is passed the same label string read above, so the test and the
		// change apply to one key.
		if (reservation.isTypeChecked(text)) {
			chip.setBackgroundColor(ActivityReservation.colorNormal);
			reservation.disableType(text);
		} else {
			chip.setBackgroundColor(ActivityReservation.colorSelected);
			reservation.enableType(text);
		}
	}
}
