/*
 * Countdown for ActivityConfirmingCar. Each tick shows the whole seconds left, and inside two
 * windows of remaining time it starts a QueryDriverResponseTask on its own thread. When time runs
 * out, it sets the app's order status to 1, returns result code 3 and finishes the activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.CountDownTimer;

import com.sellefen.android.taxi.passenger.util.QueryDriverResponseTask;

class DispatchCountDownTimer extends CountDownTimer {
    final ActivityConfirmingCar activity;

    DispatchCountDownTimer(ActivityConfirmingCar activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.app.setOrderStatus(1);
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4999 ms left shows "4".
        activity.countDownText.setText("" + millisUntilFinished / 1000);
        // 剩余约5秒和约61秒时各启动一次后台任务
        if ((millisUntilFinished >= 4000 && millisUntilFinished <= 5000)
                || (millisUntilFinished >= 60000 && millisUntilFinished <= 61000)) {
            // Each window is 1000 ms wide and inclusive at both ends. One task starts for each
            // tick that lands inside, so the count depends on countDownInterval.
            QueryDriverResponseTask task = new QueryDriverResponseTask(activity, activity.broadcastType);
            new Thread(task).start();
        }
    }
}
