/*
 * Listener for one type filter chip. It delegates the checked state to the reservation screen
 * through isTypeChecked, enableType and disableType, and holds nothing but the screen and the chip
 * view.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType12Listener implements View.OnClickListener {
	final ActivityReservation reservation;

	private final TextView chip;

	ReservationFilterType12Listener(ActivityReservation reservation, TextView chip) {
		this.reservation = reservation;
		this.chip = chip;
	}

	/**
	 * Toggles by the chip's label text, so changing the label changes which type is checked.
	 * Colour follows the new state.
	 */
	public void onClick(View v) {
		String text = chip.getText().toString();
		// The state is tested once per click, so every click flips the state exactly once and
		// repaints the chip to match.
		if (reservation.isTypeChecked(text)) {
			chip.setBackgroundColor(ActivityReservation.colorNormal);
			reservation.disableType(text);
		} else {
			chip.setBackgroundColor(ActivityReservation.colorSelected);
			reservation.enableType(text);
		}
	}
}
