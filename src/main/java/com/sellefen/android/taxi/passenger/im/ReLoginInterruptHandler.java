package com.sellefen.android.taxi.passenger.im;

class ReLoginInterruptHandler implements Runnable {
	final ReLoginThread _t;

	private final InterruptedException e;

	ReLoginInterruptHandler(ReLoginThread relogin, InterruptedException interruptedException) {
		this._t = relogin;
		this.e = interruptedException;
	}

	@Override
	public void run() {
		_t.service.getConnection().reconnectionFailed(e);
	}

}
