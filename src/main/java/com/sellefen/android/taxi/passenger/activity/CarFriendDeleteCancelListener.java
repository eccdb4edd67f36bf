/*
 * Backs out of deleting a car friend: clears the keep-open setting through the app's
 * setDialogKeepOpen, then dismisses the confirmation dialog.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CarFriendDeleteCancelListener implements DialogInterface.OnClickListener {
	final ActivityCarFriends activity;
	
	CarFriendDeleteCancelListener(ActivityCarFriends activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
	}
}
