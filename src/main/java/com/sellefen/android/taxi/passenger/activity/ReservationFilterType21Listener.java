/*
 * Listener for one type filter chip on the reservation screen. It carries the screen and its chip
 * and asks the screen, on every click, whether the chip's label is currently checked.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType21Listener implements View.OnClickListener {
	final ActivityReservation reservation;

	private final TextView chip;

	ReservationFilterType21Listener(ActivityReservation reservation, TextView chip) {
		this.reservation = reservation;
		this.chip = chip;
	}

	/**
	 * The chip's label names the type to toggle. Checked becomes unchecked with normal colour;
	 * unchecked becomes checked with selected colour.
	 */
	public void onClick(View v) {
		String text = chip.getText().toString();
		// Example: a chip whose label is checked repaints in colorNormal and calls disableType.
		// The next click finds it unchecked, repaints in colorSelected and calls enableType.
		if (reservation.isTypeChecked(text)) {
			chip.setBackgroundColor(ActivityReservation.colorNormal);
			reservation.disableType(text);
		} else {
			chip.setBackgroundColor(ActivityReservation.colorSelected);
			reservation.enableType(text);
		}
	}
}
