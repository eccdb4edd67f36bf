/*
 * Click handler that opens OrderDetail's comment screen with the fixed rating string "good".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class OrderDetailGoodClickListener implements View.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailGoodClickListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(View v) {
		// 打开评论界面
		orderDetail.startCommentActivity("good");
	}
}
