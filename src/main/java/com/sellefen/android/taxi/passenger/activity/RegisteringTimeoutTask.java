/*
 * Timer callback that flags ActivityRegistering as finished, sets result 704 and closes it,
 * running on the Timer's thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class RegisteringTimeoutTask extends TimerTask {

	final ActivityRegistering activity;

	RegisteringTimeoutTask(final ActivityRegistering activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finished = true;
		activity.setResult(704);
		activity.finish();
	}

}
