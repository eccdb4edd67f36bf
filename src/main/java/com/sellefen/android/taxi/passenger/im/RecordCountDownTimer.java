/*
 * Counts down a voice recording. Each tick stores the elapsed time on the form and shows the
 * remaining seconds in the label. When time runs out it stops and keeps the recording, cancels the
 * button's long press, restores its grey tint and closes the recording dialog.
 */
package com.sellefen.android.taxi.passenger.im;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.CountDownTimer;
import android.widget.TextView;

class RecordCountDownTimer extends CountDownTimer {
	private final TextView label;
	private final ActivityFormClient activity;

	RecordCountDownTimer(ActivityFormClient activityFormClient,long millisInFuture, long countDownInterval, TextView label) {
		super(millisInFuture, countDownInterval);
		this.activity = activityFormClient;
		this.label = label;
	}

	public void onFinish() {
		activity.stopVoiceRecording(true);
		activity.recordButton.cancelLongPress();
		activity.recordButtonBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E7E7E7"), PorterDuff.Mode.MULTIPLY));
		activity.recordButton.setBackgroundDrawable(activity.recordButtonBackground);
		activity.recordingDialog.cancel();
	}

	public void onTick(long millisUntilFinished) {
		// Elapsed time assumes a 60000 ms total. For example, 45000 ms left gives 15000 ms
		// recorded, and the label shows 45.
		activity.recordedMillis = 60000 - millisUntilFinished;// 总共的录音时间-剩下的录音时间=录音用时
		label.setText((millisUntilFinished / 1000) + "");
	}
}
