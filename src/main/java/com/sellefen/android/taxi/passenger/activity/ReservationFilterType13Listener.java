/*
 * Listener for one type filter chip on the reservation screen. The screen owns the set of checked
 * types, and this object only carries the screen and the chip it was built with.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType13Listener implements View.OnClickListener {
	final ActivityReservation reservation;

	private final TextView chip;

	ReservationFilterType13Listener(ActivityReservation reservation, TextView chip) {
		this.reservation = reservation;
		this.chip = chip;
	}

	/**
	 * The label text is the type key. A checked type is unchecked with normal colour; any other is
	 * checked with selected colour.
	 */
	public void onClick(View v) {
		String text = chip.getText().toString();
		// Both branches repaint before they call the screen, so the colour changes even if
		// enableType or disableType throws.
		if (reservation.isTypeChecked(text)) {
			chip.setBackgroundColor(ActivityReservation.colorNormal);
			reservation.disableType(text);
		} else {
			chip.setBackgroundColor(ActivityReservation.colorSelected);
			reservation.enableType(text);
		}
	}
}
