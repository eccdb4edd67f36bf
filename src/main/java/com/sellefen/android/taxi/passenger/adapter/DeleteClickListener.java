/*
 * Handles a delete button in a saved-driver row by asking ActivityCollectList to show its delete
 * dialog for the captured driver.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class DeleteClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	private final DriverInfo item;

	DeleteClickListener(CollectAdapter adapter, DriverInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		adapter.activity.showDeleteDialog(item);
	}
}
