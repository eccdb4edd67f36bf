/*
 * Listener for one type filter chip on the reservation screen. It keeps only the screen and the
 * chip, and all checked state lives in the screen, so two chips with the same label share one
 * state.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType11Listener implements View.OnClickListener {
	final ActivityReservation reservation;

	private final TextView chip;

	ReservationFilterType11Listener(ActivityReservation reservation, TextView chip) {
		this.reservation = reservation;
		this.chip = chip;
	}

	/**
	 * The chip's own label is the type key. A checked type turns normal colour and is disabled;
	 * otherwise it turns selected and enabled.
	 */
	public void onClick(View v) {
		// The label is read on every click rather than once, so the text shown at that moment is
		// the key used.
		String text = chip.getText().toString();
		if (reservation.isTypeChecked(text)) {
			chip.setBackgroundColor(ActivityReservation.colorNormal);
			reservation.disableType(text);
		} else {
			chip.setBackgroundColor(ActivityReservation.colorSelected);
			reservation.enableType(text);
		}
	}
}
