/*
 * Click handler that only finishes ActivityMyDrivers, returning the user to the screen that
 * started it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ActivityMyDrivers driversActivity;
	
	FinishClickListener(ActivityMyDrivers activity) {
		driversActivity = activity;
	}

	@Override
	public void onClick(View v) {
		driversActivity.finish();
	}

}
