/*
 * Each run queues a fresh Message with what set to 24; the work of the timeout happens when
 * activity.handler processes it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 24 to the activity's handler.
 */
class AddressTimeoutTask extends TimerTask {
	final Activity01 activity;

	AddressTimeoutTask(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 24;
		activity.handler.sendMessage(msg);
	}
}
