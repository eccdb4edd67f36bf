/*
 * Dialog button handler that answers one driver's signup, identified by orderDriverId, with accept
 * or reject by starting a ResponseApplyTask.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DriverResponseConfirmListener implements DialogInterface.OnClickListener{

	private final OrderDetail orderDetail;
	private final boolean agree;// 是否选择该司机
	private final int orderDriverId;
	
	DriverResponseConfirmListener(OrderDetail _instance,int _orderDriverId, boolean _agree){
		orderDetail = _instance;
		orderDriverId = _orderDriverId;
		agree = _agree;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		new ResponseApplyTask(orderDetail, orderDriverId, agree).execute();// 触发回复申请任务
		// The task runs in the background, so progress shows right after launch and the result
		// arrives later through OrderDetail's handler.
		orderDetail.showProgress();
	}
}
