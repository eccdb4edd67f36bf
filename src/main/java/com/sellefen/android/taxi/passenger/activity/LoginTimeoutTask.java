/*
 * Timer task that marks ActivityLogining finished and closes it with result code 704, which the
 * screen that started it receives on a login timeout.
 */
package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask {
	final ActivityLogining loginingActivity;
	
	LoginTimeoutTask(ActivityLogining activity) {
		loginingActivity = activity;
	}

	@Override
	public void run() {
		loginingActivity.finished = true;
		//当登陆超时, 则回到登陆页面
		loginingActivity.setResult(704);
		loginingActivity.finish();
	}	
}
