/*
 * Click listener that holds one ActivityMsgRecord and passes each click on to that activity's
 * confirmation dialog.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;
import android.view.View.OnClickListener;

class ClearRecordsClickListener implements OnClickListener{
	private final ActivityMsgRecord activity;

	ClearRecordsClickListener(ActivityMsgRecord activityMsgRecord) {
		this.activity = activityMsgRecord;
	}

	public void onClick(View v) {
		// Only asks for confirmation. This click clears nothing by itself.
		activity.showClearConfirmDialog();
	}
}
