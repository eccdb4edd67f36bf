/*
 * Click handler that asks OrderDetail to confirm deletion; the click itself deletes nothing.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class OrderDetailDeleteClickListener implements View.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailDeleteClickListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(View v) {
		orderDetail.confirmDelete();
	}
}
