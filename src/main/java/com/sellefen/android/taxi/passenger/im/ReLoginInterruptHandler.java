/*
 * Runnable that runs on the service handler after the relogin thread is interrupted. It passes the
 * InterruptedException to the connection listener's reconnectionFailed.
 */
package com.sellefen.android.taxi.passenger.im;

class ReLoginInterruptHandler implements Runnable {
	final ReLoginThread reLoginThread;

	private final InterruptedException exception;

	ReLoginInterruptHandler(ReLoginThread reLoginThread, InterruptedException exception) {
		this.reLoginThread = reLoginThread;
		this.exception = exception;
	}

	@Override
	public void run() {
		reLoginThread.service.getConnectionListener().reconnectionFailed(exception);
	}

}
