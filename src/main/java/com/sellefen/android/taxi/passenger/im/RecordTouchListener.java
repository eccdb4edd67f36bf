/*
 * Makes the record button work as press and hold. Pressing tints it orange and posts message 10 to
 * start recording; lifting posts 11 to stop recording and restores the grey tint.
 */
package com.sellefen.android.taxi.passenger.im;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/*
 * 录音部分
 */
class RecordTouchListener implements OnTouchListener{
	private final ActivityFormClient activity;

	RecordTouchListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.recordButtonBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FFA300"), PorterDuff.Mode.MULTIPLY));
			activity.recordButton.setBackgroundDrawable(activity.recordButtonBackground);
			// The recording itself is left to the handler, which also drops clips shorter than one
			// second when message 11 arrives.
			activity.handler.sendEmptyMessage(10);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.handler.sendEmptyMessage(11);
			activity.recordButtonBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E7E7E7"), PorterDuff.Mode.MULTIPLY));
			activity.recordButton.setBackgroundDrawable(activity.recordButtonBackground);
		}
		// Returning true consumes every touch event, so the button's own click and long-press
		// handling never runs.
		return true;
	}
}
