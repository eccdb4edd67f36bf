/*
 * Timer task that posts message 2301 to ActivityFake's handler on each run, so the work happens on
 * the handler's thread rather than the Timer thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.Message;

import java.util.TimerTask;

class FakeTimerTask extends TimerTask {

	final ActivityFake fake;

	FakeTimerTask(ActivityFake fake) {
		this.fake = fake;
	}

	@Override
	public void run() {
		// A new Message is built for each run, because a message already handed to a queue cannot
		// be sent again.
		Message message =new Message();
		message.what = 2301;
		fake.handler.sendMessage(message);
	}

}
