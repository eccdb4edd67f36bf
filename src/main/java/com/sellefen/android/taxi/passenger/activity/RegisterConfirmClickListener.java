/*
 * On confirmation, dismisses the dialog and shows the activity's progress text. It then starts
 * TaskFindPasswordPhoneNum on a new plain Thread, so that task runs off the UI thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

import com.sellefen.android.taxi.passenger.util.TaskFindPasswordPhoneNum;

class RegisterConfirmClickListener implements DialogInterface.OnClickListener {

	final ActivityRegister activity;

	RegisterConfirmClickListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showProgress("正在提交，请稍候……");
		new Thread(new TaskFindPasswordPhoneNum(activity)).start();
	}
}
