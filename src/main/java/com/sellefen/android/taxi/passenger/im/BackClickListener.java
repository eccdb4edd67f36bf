/*
 * Closes the message-record activity when the tapped view is clicked, by calling finish on the
 * activity it was given.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	private final ActivityMsgRecord activity;

	BackClickListener(ActivityMsgRecord activityMsgRecord) {
		this.activity = activityMsgRecord;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
