/*
 * Starts a chat with the car friend shown in ActivityCarFriendsDetail: stores the detail's
 * placeholder as the app's avatar drawable, then opens ActivityFormClient with extras naming both
 * users.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class ChatStartListener implements View.OnClickListener {
	final ActivityCarFriendsDetail detail;
	
	ChatStartListener(ActivityCarFriendsDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.app.setAvatarDrawable(detail.placeholder);
		
		Intent intent = new Intent(detail, ActivityFormClient.class);
		intent.putExtra("THE_OTHER_USER_NICKNAME", detail.nickname);
		// The own user id is the phone number from getContactFields slot 1 with "p" appended; the
		// other user is named by nickname, phone number, type "1" and friendsId.
		intent.putExtra("USERID", detail.app.getContactFields()[1] + "p");// 乘客端
		
		intent.putExtra("THE_OTHER_USER_USERNAME", detail.phoneNum);
		intent.putExtra("THE_OTHER_USER_USERTYPE", "1");
				
		// 对方用户在本系统中的id
		intent.putExtra("THE_OTHER_USER_USERID", detail.friendsId);
		
		detail.startActivity(intent);
	}
}
