/*
 * Refreshes the chat list whenever a broadcast reaches this receiver, by notifying the form's
 * adapter. The intent's contents are not read.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后刷新消息列表
 */
class NotifyReceiver extends BroadcastReceiver{
	private final ActivityFormClient activity;

	NotifyReceiver(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onReceive(Context context, Intent intent) {
		activity.messageAdapter.notifyDataSetChanged();
	}
}
