/*
 * Dialog cancel handler that dismisses the cancelled dialog, then finishes the given activity, so
 * cancelling the dialog also leaves that screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CarFriendsDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityCarFriends activity;
	
	CarFriendsDialogCancelListener(ActivityCarFriends activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
