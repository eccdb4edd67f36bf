/*
 * Every run queues a new message with what set to 11, so each firing of the timer becomes one
 * request handled on activity.handler's thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the timer thread and hands off to the activity's handler as message 11.
 */
class RefreshTimerTask extends TimerTask {
	
	Activity01 activity = null;
	
	RefreshTimerTask (Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 11;
		activity.handler.sendMessage(message);
	}

}
