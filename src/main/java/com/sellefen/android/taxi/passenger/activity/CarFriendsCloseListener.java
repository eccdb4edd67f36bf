/*
 * Click handler that finishes the given activity, closing that screen whichever view was clicked.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CarFriendsCloseListener implements View.OnClickListener {
	final ActivityCarFriends activity;
	
	CarFriendsCloseListener(ActivityCarFriends activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
