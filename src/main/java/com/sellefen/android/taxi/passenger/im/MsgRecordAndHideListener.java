/*
 * Opens the message-record activity for the current conversation, passing the current user id and
 * the chat partner's name, type, nickname and id as extras. It then hides menuContainer.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MsgRecordAndHideListener implements OnClickListener{
	private final ActivityFormClient activity;

	MsgRecordAndHideListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityMsgRecord.class);
		intent.putExtra("USERID", activity.currentUserId);
		intent.putExtra("THE_OTHER_USERNAME",activity.otherUserName);
		intent.putExtra("THE_OTHER_USERTYPE",activity.otherUserType);
		intent.putExtra("THE_OTHER_USER_NICKNAME",activity.otherUserNickname);
		intent.putExtra("THE_OTHER_USER_USERID",activity.otherUserId);
		// The result comes back under request code 41, the same code the plain record listener
		// uses.
		activity.startActivityForResult(intent, 41);
		activity.menuContainer.setVisibility(View.GONE);
	}
}
