package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CarFriendsCloseListener implements View.OnClickListener {
	final ActivityCarFriends friends;
	
	CarFriendsCloseListener(ActivityCarFriends friends) {
		this.friends = friends;
	}
	
	@Override
	public void onClick(View v) {
		friends.finish();
	}
}
