/*
 * Opens the detail screen for a tapped car friend: the row position indexes activity.friends, the
 * map at that position gives its passenger_id string, and that id goes to ActivityCarFriendsDetail
 * as an int extra.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CarFriendItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityCarFriends activity;
	
	CarFriendItemClickListener(ActivityCarFriends activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View item, int position,
			long id) {
		final String FRIENDS_ID = "passenger_id";
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		
		// The position, not the id argument, selects the friend, so friends must be in the same
		// order as the list rows.
		String passengerId = (String)((HashMap)activity.friends.get(position)).get(FRIENDS_ID);
		Intent intent = new Intent(activity, ActivityCarFriendsDetail.class);
		// CarFriendsLoader already parsed this same string with parseInt before storing it, so
		// loaded entries convert here.
		intent.putExtra("car_friends_id", Integer.parseInt(passengerId));
		activity.startActivity(intent );
	}

}
