/*
 * Click listener that DriverListAdapter builds for each row; it keeps that row's driver id and, on
 * click, reaches ActivityMyDrivers through the adapter's activity field.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

/**
 * Hands the row's driver_id to the activity's delete confirmation.
 */
class DriverDeleteListener implements View.OnClickListener{
	private final int driverId;
    final DriverListAdapter adapter;

    DriverDeleteListener(DriverListAdapter adapter,int driverId){
    	this.adapter = adapter;
    	this.driverId = driverId;

    }

    @Override
    public void onClick(View arg0) {

    	this.adapter.activity.confirmDelete(this.driverId);

    }
}
