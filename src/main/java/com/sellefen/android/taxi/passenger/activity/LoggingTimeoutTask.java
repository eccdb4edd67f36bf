package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class LoggingTimeoutTask extends TimerTask {
	final ActivityLogining loggingActivity;
	
	LoggingTimeoutTask(ActivityLogining activity) {
		loggingActivity = activity;
	}

	@Override
	public void run() {
		loggingActivity.finished = true;
		//当登陆超时, 则回到登陆页面
		loggingActivity.setResult(704);
		loggingActivity.finish();
	}	
}
