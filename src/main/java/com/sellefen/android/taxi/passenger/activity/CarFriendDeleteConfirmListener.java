/*
 * Confirms deletion of a car friend: closes the confirmation dialog the same way the cancel
 * listener does, then starts ActivityMyCarFriendsDeleting for a result, passing the friend's id.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CarFriendDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ActivityCarFriends activity;
	/**
	 * Id of the car friend to delete, fixed when the dialog is built and passed on as the
	 * "my_car_friends_del_id" extra.
	 */
	private final int deleteId;
	
	CarFriendDeleteConfirmListener(ActivityCarFriends activity, int deleteId) {
		this.activity = activity;
		this.deleteId = deleteId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.app.setDialogKeepOpen(dialog, false);
		dialog.dismiss();
		
		Intent intent = new Intent(activity, ActivityMyCarFriendsDeleting.class);
		intent.putExtra("my_car_friends_del_id", deleteId);
		// Request code 101 is what ActivityCarFriends receives back with the result of the
		// deletion screen.
		activity.startActivityForResult(intent, 101);
	}
}
