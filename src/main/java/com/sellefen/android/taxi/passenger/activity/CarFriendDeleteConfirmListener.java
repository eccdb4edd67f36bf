package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CarFriendDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ActivityCarFriends friends;
	private final int deleteId;
	
	CarFriendDeleteConfirmListener(ActivityCarFriends friends, int deleteId) {
		this.friends = friends;
		this.deleteId = deleteId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		friends.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
		
		Intent intent = new Intent(friends, ActivityMyCarFriendsDeleting.class);
		intent.putExtra("my_car_friends_del_id", deleteId);
		friends.startActivityForResult(intent, 101);
	}
}
