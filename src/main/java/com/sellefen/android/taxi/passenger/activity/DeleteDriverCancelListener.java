/*
 * Dialog button handler that clears the app's keep-open setting for the dialog, then dismisses it,
 * without starting anything else.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DeleteDriverCancelListener implements DialogInterface.OnClickListener {
	final ActivityMyDrivers driversActivity;
	
	DeleteDriverCancelListener(ActivityMyDrivers activity) {
		driversActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		driversActivity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();				
	}

}
