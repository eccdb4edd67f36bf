/*
 * When a dialog on the drivers screen is cancelled (back key or touch outside), dismisses it and
 * finishes ActivityMyDrivers too, so the user leaves the list.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DriversCancelListener implements DialogInterface.OnCancelListener {
	final ActivityMyDrivers driversActivity;
	
	DriversCancelListener(ActivityMyDrivers activity) {
		driversActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		driversActivity.finish();				
	}

}
