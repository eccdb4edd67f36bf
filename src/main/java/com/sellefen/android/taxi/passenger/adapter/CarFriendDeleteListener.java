/*
 * Click listener that CarFriendsAdapter builds for each row; it keeps that row's relation id and,
 * on click, reaches the activity through the adapter's package-private field.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

/**
 * Passes the row's relation_p2p_id to the activity's delete confirmation.
 */
class CarFriendDeleteListener implements View.OnClickListener{
	private final int relationId;
    final CarFriendsAdapter adapter;

    CarFriendDeleteListener(CarFriendsAdapter adapter,int relationId){
    	this.adapter = adapter;
    	this.relationId = relationId;

    }

    @Override
    public void onClick(View arg0) {

    	this.adapter.activity.confirmDelete(this.relationId);

    }
}
