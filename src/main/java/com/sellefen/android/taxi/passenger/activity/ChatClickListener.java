/*
 * Opens the chat screen from the main activity, but only for a signed-in passenger; a passenger id
 * of 0 counts as not logged in.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellefen.android.taxi.passenger.im.ActivityChat;

class ChatClickListener implements OnClickListener {
	final Activity01 activity;

	ChatClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With id 0 the user gets a login prompt toast and the login screen instead of chat.
		if(activity.app.getPassengerId() == 0){
			activity.app.showToast("请登录！");
			Intent loginIntent = new Intent(activity, ActivityLogin.class);
			activity.startActivity(loginIntent);
		}else{
			Intent intent = new Intent(activity, ActivityChat.class);
			activity.startActivity(intent);
		}

	}
}
