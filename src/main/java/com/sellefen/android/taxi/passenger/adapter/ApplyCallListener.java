/*
 * Handles a call button in an application row by asking OrderDetail to dial the phone of the
 * captured driver.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class ApplyCallListener implements View.OnClickListener {
	final ApplyAdapter adapter;
	private final DriverInfo item;

	ApplyCallListener(ApplyAdapter adapter, DriverInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.activity.dialPhone(item);
	}
}
