/*
 * One listener is built per bound row of the nearby driver list. It holds that row's driver and
 * the adapter, whose activity places the call.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

/**
 * Calls, through Activity01, the driver captured when the row was bound.
 */
class NearbyDriverCallClickListener implements View.OnClickListener{
	private final DriverInfo driver;
    final NearbyDriverAdapter adapter;

    NearbyDriverCallClickListener(NearbyDriverAdapter adapter,DriverInfo driver){
    	this.adapter = adapter;
    	this.driver = driver;

    }

    @Override
    public void onClick(View arg0) {

    	this.adapter.activity.callDriver(this.driver);

    }
}
