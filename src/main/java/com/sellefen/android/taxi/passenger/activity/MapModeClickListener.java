/*
 * Counterpart of ListModeClickListener: appStatus goes from 2 to 1, and any other value leaves
 * both the status and the tabs untouched.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Switches the app status from 2 back to 1 and refreshes the tabs.
 */
class MapModeClickListener implements View.OnClickListener {
	final Activity01 activity;

	MapModeClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.appStatus == 2) {
			activity.appStatus = 1;
			activity.updateTabs();
		}
	}

}
