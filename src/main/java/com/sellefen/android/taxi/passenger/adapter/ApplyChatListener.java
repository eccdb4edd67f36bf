/*
 * Handles a chat button in an application row by asking OrderDetail to open a chat with the
 * captured driver.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class ApplyChatListener implements View.OnClickListener {
	final ApplyAdapter adapter;
	private final DriverInfo item;

	ApplyChatListener(ApplyAdapter adapter, DriverInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.activity.openChat(item);
	}
}
