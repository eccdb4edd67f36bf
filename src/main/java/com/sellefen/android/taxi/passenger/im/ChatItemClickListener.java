/*
 * Opens a chat with the contact tapped in ActivityChat's list. The row's avatar image is stored in
 * the app first. ActivityFormClient is then started with the nickname, phone number, user type and
 * user id taken from the HashMap at that position in chatItems, plus the own id made from contact
 * field 1 with "p" appended.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.R;

import java.util.HashMap;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityChat chatActivity;
	
	ChatItemClickListener(ActivityChat activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View v, int position, long id) {
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		Drawable drawable = imageView.getDrawable();

		chatActivity.app.setAvatarDrawable(drawable);

		Intent intent = new Intent(chatActivity, ActivityFormClient.class);
		intent.putExtra("THE_OTHER_USER_NICKNAME",
				(String) ((HashMap) chatActivity.chatItems.get(position)).get("nickname"));
		intent.putExtra("USERID", (chatActivity.app.getContactFields())[1]
				+ "p");
		intent.putExtra("THE_OTHER_USER_USERNAME",
				(String) ((HashMap) chatActivity.chatItems.get(position)).get("phone_num"));
		intent.putExtra("THE_OTHER_USER_USERTYPE",
				(String) ((HashMap) chatActivity.chatItems.get(position)).get("user_type"));
		// user_id must be a numeric string; otherwise parseInt throws NumberFormatException and no
		// activity starts.
		intent.putExtra("THE_OTHER_USER_USERID",
				Integer.parseInt((String) ((HashMap) chatActivity.chatItems.get(position)).get("user_id")));

		chatActivity.startActivity(intent);
	}
}
