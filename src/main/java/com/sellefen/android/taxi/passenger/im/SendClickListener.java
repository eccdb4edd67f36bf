package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class SendClickListener implements android.view.View.OnClickListener {
	final ActivityChat activity;

	SendClickListener(ActivityChat passengerimactivity) {
		activity = passengerimactivity;
	}

	@Override
	public void onClick(View v) {
		activity.showClearConfirm();
	}
}
