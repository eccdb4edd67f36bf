/*
 * Keeps calling the service's loginIm until the thread is interrupted or the shared connection has
 * a user, and sleeps before each call. An interruption is posted to the service handler as a
 * failed reconnection.
 */
package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.LogTag;

/**
 * Logs in again in a separate thread, waiting longer after repeated attempts
 */
public class ReLoginThread extends Thread {
	private final static String TAG = LogTag.getLogTag(ReLoginThread.class);
	private int loginAttempts;
	final ServiceIm service;

	ReLoginThread(ServiceIm service) {
		this.service = service;
		this.loginAttempts = 0;
	}

	/**
	 * Wait depends on attempts already made: 0 to 7 wait 10 s, 8 to 13 wait 60 s, 14 to 20 wait
	 * 300 s, and more than 20 wait 600 s. For example, after the eighth attempt loginAttempts is
	 * 8, so the next wait is 60 s.
	 */
	private int retryDelaySeconds() {
		if (loginAttempts > 20)
			return 10 * 60; // 10 min
		else if (loginAttempts > 13)
			return 5 * 60; // 5 min
		else if (loginAttempts > 7)
			return 60; // 1 min
		else
			return 10; // 10 sec
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()&&XmppConnectionHolder.getConnection().getUser()==null) {
				Log.d(TAG, "Trying to login im in " + retryDelaySeconds() + " seconds");
				// An interrupt during this sleep throws InterruptedException, which ends the loop
				// through the catch below.
				Thread.sleep(1000L * retryDelaySeconds());
				service.loginIm();
				loginAttempts++;
			}
		} catch (InterruptedException e) {
			Log.i(TAG, "ReLoginImThread InterruptedException()");
			service.getHandler().post(new ReLoginInterruptHandler(this, e));
		}
	}
}
