/*
 * Each timer run sends message 5001 to the main activity's handler, moving the work off the timer
 * thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.Message;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final Activity01 activity;

	PollTask(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 5001;
		activity.handler.sendMessage(msg);
	}
}
