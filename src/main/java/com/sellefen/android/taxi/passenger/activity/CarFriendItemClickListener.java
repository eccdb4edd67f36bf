package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CarFriendItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityCarFriends friends;
	
	CarFriendItemClickListener(ActivityCarFriends friends) {
		this.friends = friends;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View item, int position,
			long id) {
		final String FRINEDS_ID = "passenger_id";
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		
		String passengerId = (String)((HashMap)friends.friends.get(position)).get(FRINEDS_ID);
		Intent intent = new Intent(friends, ActivityCarFriendsDetail.class);
		intent.putExtra("car_friends_id", Integer.parseInt(passengerId));
		friends.startActivity(intent );
	}

}
