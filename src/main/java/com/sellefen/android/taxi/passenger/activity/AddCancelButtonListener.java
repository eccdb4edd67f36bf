/*
 * Dialog button handler for ActivityReservationAdd. It clears the dialog's keep-open setting in
 * the app object, then dismisses the dialog. The pressed button is not read.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AddCancelButtonListener implements DialogInterface.OnClickListener {
	final ActivityReservationAdd addActivity;

	AddCancelButtonListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	/**
	 * Closes the dialog and finishes the add screen without setting a result code.
	 */
	public void onClick(DialogInterface dialog, int which) {
		addActivity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
		addActivity.finish();
	}

}
