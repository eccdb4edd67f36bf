/*
 * Closes the chat form activity when the tapped view is clicked, by calling finish on the activity
 * it was given.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	FinishClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
