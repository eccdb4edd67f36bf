/*
 * Countdown bound to Activity01 whose tick interval sets the polling rate, because every tick
 * starts one more QueryIfDriverCanceledOrderTask thread. The finish path cancels through
 * handleCancelClick, the same call CancelOrderConfirmListener makes.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.CountDownTimer;

import com.sellefen.android.taxi.passenger.util.QueryIfDriverCanceledOrderTask;

/**
 * Polls for a driver cancellation on each tick and cancels the order when the countdown ends.
 */
class DriverComingCountDownTimer extends CountDownTimer {
	
	Activity01 activity = null;
	
	DriverComingCountDownTimer(Activity01 activity, long futureTime,  long intervalTime) {
		super(futureTime, intervalTime);
		this.activity = activity;
	}
	
	public void onFinish() {
		// The fixed toast text is shown first, then the order is cancelled.
		activity.app.showToast("\u83f2\u83f2\u8d76\u6765\u5df2\u8d85\u8fc730\u5206\u949f\uff0c\u81ea\u52a8\u53d6\u6d88\uff01");
		activity.handleCancelClick();
	}
  
	public void onTick(long millisUntilFinished) { 
		// Each tick gets a new thread so the query does not block timer callbacks.
		new Thread(new QueryIfDriverCanceledOrderTask(activity)).start();
	}
}
