/*
 * Handles a call button in a saved-driver row by passing the captured driver to
 * ActivityCollectList.dialCollect.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class CallClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	private final DriverInfo item;

	CallClickListener(CollectAdapter adapter, DriverInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		adapter.activity.dialCollect(item);
	}
}
