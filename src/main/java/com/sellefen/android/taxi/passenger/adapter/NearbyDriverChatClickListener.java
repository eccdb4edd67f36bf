/*
 * One listener is built per bound row of the nearby driver list. It keeps that row's driver and
 * the adapter, whose activity opens the chat.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

/**
 * Starts a chat through Activity01 with the driver captured when the row was bound.
 */
class NearbyDriverChatClickListener implements View.OnClickListener{
	private final DriverInfo driver;
    final NearbyDriverAdapter adapter;

    NearbyDriverChatClickListener(NearbyDriverAdapter adapter,DriverInfo driver){
    	this.adapter = adapter;
    	this.driver = driver;

    }

    @Override
    public void onClick(View v) {

    	this.adapter.activity.openChatWith(this.driver);

    }
}
