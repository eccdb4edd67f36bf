/*
 * Submit button handler for a new reservation: it stores any typed ride message in the app's
 * message store and then always calls submitOrder.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 预定界面,提交
 * 
 */
class ReserveSubmitListener implements View.OnClickListener {

	private final NewReserveOrder newReserveOrder;

	ReserveSubmitListener(NewReserveOrder newReserveOrder) {
		this.newReserveOrder = newReserveOrder;
	}

	@Override
	public void onClick(View vi) {
		// With an empty message box setMessage is skipped, so a previously stored message is left
		// as it was.
		if (!TextUtils.isEmpty(newReserveOrder.messageEdit.getText())) {
			newReserveOrder.app.getRideMessageStore().setMessage(newReserveOrder.messageEdit.getText().toString());
		}
		newReserveOrder.submitOrder();
	}
}
