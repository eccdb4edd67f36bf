/*
 * Click handler that opens ActivityReservationOrderList from the help page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpReservationClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpReservationClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(help,
				ActivityReservationOrderList.class);
		help.startActivity(intent);
	}
}
