/*
 * Updates the main activity from broadcasts: a boarding confirmation resets its order state, and
 * an arrival-time broadcast writes the formatted duration into its countdown view and colours it
 * by size.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DriverComeTimeReceiver extends BroadcastReceiver {
	final Activity01 activity;

	DriverComeTimeReceiver(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("com.sellefen.android.taxi.passenger.action.get_on_confirmed")) {
			activity.resetOrderState();
		} else if (action.equals("com.sellefen.android.taxi.passenger.action.driver_come_time_long")) {
			// A missing extra reads as 0, which falls in the green band.
			final int duration = intent.getIntExtra("driver_come_time_long", 0);
			final String prompt = activity.formatDuration(duration);
			activity.driverComeTimeView.setText(prompt);
			// The thresholds are 300 and 600 in the extra's units: 120 is green, 450 yellow, and
			// 600 or more red.
			if (duration < 5 * 60) {
				activity.driverComeTimeView.setTextColor(0xff00ff00); // green
			} else if (duration < 10 * 60) {
				activity.driverComeTimeView.setTextColor(0xffffff00); // yellow
			} else {
				activity.driverComeTimeView.setTextColor(0xffff0000); // red
			}
		}
	}
}
