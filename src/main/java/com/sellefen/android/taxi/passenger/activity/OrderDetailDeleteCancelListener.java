/*
 * Dialog button handler whose onClick takes no action, so choosing it starts no delete request.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class OrderDetailDeleteCancelListener implements
		DialogInterface.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailDeleteCancelListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
