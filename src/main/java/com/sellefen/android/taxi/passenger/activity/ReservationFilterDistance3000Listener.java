/*
 * Same pattern with 3000: whichever TextView the caller passes as option1 gets the selected color,
 * the other two get the normal one, and saveDistance receives 3000.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.TextView;

class ReservationFilterDistance3000Listener implements View.OnClickListener {

	final ActivityReservation activity;
	private final TextView firstOption;
	private final TextView secondOption;
	private final TextView thirdOption;

	ReservationFilterDistance3000Listener(final ActivityReservation activity,
			TextView option1, TextView option2, TextView option3) {
		super();
		this.activity = activity;
		this.firstOption = option1;
		this.secondOption = option2;
		this.thirdOption = option3;
	}

	public void onClick(View view) {

		// Which option looks chosen depends only on the order of the constructor arguments.
		firstOption.setBackgroundColor(ActivityReservation.colorSelected);
		secondOption.setBackgroundColor(ActivityReservation.colorNormal);
		thirdOption.setBackgroundColor(ActivityReservation.colorNormal);
		// saveDistance is the only state change; clicking the option that is already selected
		// stores 3000 again.
		activity.saveDistance(3000);
	}

}
