package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class TitleOptionsFirstListener implements View.OnClickListener {
	private final ActivityReservationTitleOptions options;

	TitleOptionsFirstListener(ActivityReservationTitleOptions options) {
		super();
		this.options = options;
	}

	@Override
	public void onClick(View arg0) {
		options.setResult(10);
		options.finish();
	}

}
