/*
 * Confirm button handler for deleting the reservation: it starts a DeleteReserveOrderTask and
 * shows OrderDetail's progress indicator while the task runs in the background.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * 取消订单
 * 
 */
class OrderDetailDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	private final OrderDetail orderDetail;

	OrderDetailDeleteConfirmListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteReserveOrderTask(orderDetail).execute();// 触发订单删除任务
		orderDetail.showProgress();
	}
}
