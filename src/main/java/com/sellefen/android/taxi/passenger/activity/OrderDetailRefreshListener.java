package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class OrderDetailRefreshListener implements View.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailRefreshListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(View v) {
		orderDetail.confirmDelete();
	}
}
