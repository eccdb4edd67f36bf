/*
 * Closes the title options screen and returns result code 11 to whatever started it. The other
 * option returns 10.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class TitleOptionsMineListener implements View.OnClickListener {
	private final ActivityReservationTitleOptions options;

	TitleOptionsMineListener(ActivityReservationTitleOptions options) {
		super();
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		options.setResult(11);
		options.finish();
	}

}
