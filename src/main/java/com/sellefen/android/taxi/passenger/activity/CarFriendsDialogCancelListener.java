package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CarFriendsDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityCarFriends friends;
	
	CarFriendsDialogCancelListener(ActivityCarFriends friends) {
		this.friends = friends;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		friends.finish();
	}
}
