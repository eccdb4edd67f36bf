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
		
		Intent it = new Intent(detail, ActivityFormClient.class);
		it.putExtra("THE_OTHER_USER_NICKNAME", detail.nickname);
		it.putExtra("USERID", detail.app.getContactFields()[1] + "p");// 乘客端
		
		it.putExtra("THE_OTHER_USER_USERNAME", detail.phoneNum);
		it.putExtra("THE_OTHER_USER_USERTYPE", "1");
				
		// 对方用户在本系统中的id
		it.putExtra("THE_OTHER_USER_USERID", detail.friendsId);
		
		detail.startActivity(it);
	}
}
