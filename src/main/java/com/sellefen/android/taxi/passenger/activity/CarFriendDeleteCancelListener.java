package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CarFriendDeleteCancelListener implements DialogInterface.OnClickListener {
	final ActivityCarFriends friends;
	
	CarFriendDeleteCancelListener(ActivityCarFriends friends) {
		this.friends = friends;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		friends.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
	}
}
