package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class AddCancelDialogListener implements DialogInterface.OnCancelListener {
	final ActivityReservationAdd addActivity;

	AddCancelDialogListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	/**
	 * Cancelling the dialog ends the add screen, the same way as the cancel button.
	 */
	public void onCancel(DialogInterface dialog) {
		addActivity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
		addActivity.finish();
	}

}
