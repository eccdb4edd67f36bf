package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

/**
 * Passes the row's relation_p2p_id, held in position, to the activity's delete confirmation.
 */
class CarFriendDeleteListener implements View.OnClickListener{
	private final int position;
    final CarFriendsAdapter adapter;

    CarFriendDeleteListener(CarFriendsAdapter adapter,int position){
    	this.adapter = adapter;
    	this.position = position;

    }

    @Override
    public void onClick(View arg0) {

    	this.adapter.activity.confirmDelete(this.position);

    }
}
