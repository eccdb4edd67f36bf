/*
 * Toggles one type filter chip on the reservation screen, using its label text as the key into the
 * screen's checked types and repainting it to match.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterType22Listener implements View.OnClickListener {

	final ActivityReservation activity;
	private final TextView textView;

	ReservationFilterType22Listener(final ActivityReservation activity,
			TextView textView) {
		super();
		this.activity = activity;
		this.textView = textView;
	}

	public void onClick(View view) {

		// The key is the label as displayed, so renaming the chip changes which type it toggles.
		String type = textView.getText().toString();
		if (activity.isTypeChecked(type)) {
			textView.setBackgroundColor(ActivityReservation.colorNormal);
			activity.disableType(type);
		} else {
			textView.setBackgroundColor(ActivityReservation.colorSelected);
			activity.enableType(type);
		}

	}

}
