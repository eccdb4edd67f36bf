/*
 * When OrderDetail's dialog is cancelled, it dismisses the dialog and then finishes the
 * OrderDetail activity as well.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class OrderDetailCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	private final OrderDetail orderDetail;

	OrderDetailCancelListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		orderDetail.finish();// 关闭界面
	}
}
