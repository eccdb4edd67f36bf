/*
 * Dialog button handler whose onClick takes no action, so the click leaves OrderDetail untouched.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class OrderDetailDismissListener implements DialogInterface.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailDismissListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
