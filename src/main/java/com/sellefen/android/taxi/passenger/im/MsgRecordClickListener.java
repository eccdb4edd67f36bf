/*
 * Opens the message-record activity with the same five extras as the menu version, but leaves
 * menuContainer as it is.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MsgRecordClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	MsgRecordClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityMsgRecord.class);
		intent.putExtra("USERID", activity.currentUserId);
		intent.putExtra("THE_OTHER_USERNAME",activity.otherUserName);
		intent.putExtra("THE_OTHER_USERTYPE",activity.otherUserType);
		intent.putExtra("THE_OTHER_USER_NICKNAME",activity.otherUserNickname);
		intent.putExtra("THE_OTHER_USER_USERID",activity.otherUserId);
		// Because it is started for a result, the form activity gets a callback with code 41 when
		// the record activity finishes.
		activity.startActivityForResult(intent, 41);
	}
}
