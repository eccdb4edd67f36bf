/*
 * Dialog button handler that clears the app's keep-open setting for the dialog, dismisses it, then
 * opens ActivityMyDriversDeleting, passing it the driver id captured at construction.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DeleteDriverConfirmListener implements DialogInterface.OnClickListener {
	final ActivityMyDrivers driversActivity;
	private final int driverId;
	
	DeleteDriverConfirmListener(ActivityMyDrivers activity, int driverId) {
		driversActivity = activity;
		this.driverId = driverId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		driversActivity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();	
		
		Intent intent = new Intent(driversActivity, ActivityMyDriversDeleting.class);
		intent.putExtra("my_driver_del_id", driverId);
		// Request code 101 comes back to the drivers activity's onActivityResult when the deleting
		// screen finishes.
		driversActivity.startActivityForResult(intent, 101);
	}

}
