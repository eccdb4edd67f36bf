package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final ActivityChat activity;

	CloseClickListener(ActivityChat passengerimactivity) {
		activity = passengerimactivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
	}
}
