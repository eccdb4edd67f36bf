/*
 * Click handler that closes the order detail screen by finishing the OrderDetail activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class OrderDetailCloseListener implements View.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailCloseListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(View v) {
		orderDetail.finish();// 关闭界面
	}
}
