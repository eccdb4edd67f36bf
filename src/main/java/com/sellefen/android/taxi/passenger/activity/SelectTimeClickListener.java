/*
 * Opens SelectTimeDialogActivity for a result with request code 1, so NewReserveOrder can tell the
 * returned time apart from the address picker, which uses code 2.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击选择时间
 * 
 */
class SelectTimeClickListener implements View.OnClickListener {

	private final NewReserveOrder newReserveOrder;

	SelectTimeClickListener(NewReserveOrder newReserveOrder) {
		this.newReserveOrder = newReserveOrder;
	}

	@Override
	public void onClick(View vi) {
		Intent intent = new Intent(newReserveOrder, SelectTimeDialogActivity.class);
		newReserveOrder.startActivityForResult(intent, 1);
	}
}
