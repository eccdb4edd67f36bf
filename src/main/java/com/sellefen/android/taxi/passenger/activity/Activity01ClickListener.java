package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class Activity01ClickListener implements View.OnClickListener {

	final Activity01 activity;

	Activity01ClickListener(Activity01 activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showCancelOrderDialog();
	}

}
