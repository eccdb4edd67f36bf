/*
 * Closes the title options screen with result code 10, the counterpart of the mine option's 11, so
 * the two choices differ only by code.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class TitleOptionsOthersListener implements View.OnClickListener {
	private final ActivityReservationTitleOptions options;

	TitleOptionsOthersListener(ActivityReservationTitleOptions options) {
		super();
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		options.setResult(10);
		options.finish();
	}

}
