/*
 * Click handler that opens the chat screen with the service account. It fills the same extras as
 * the driver chat, with the service passenger as the other party.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.model.Passenger;

class HelpServiceChatClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpServiceChatClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		// The launcher icon is stored as the avatar, taking the place that the driver photo fills
		// in the driver chat.
		help.app.setAvatarDrawable(help.getResources().getDrawable(
				R.drawable.ic_launcher));
		Intent intent = new Intent(help,
				ActivityFormClient.class);
		Passenger passenger = help.app.getCurrentPassenger();
		Passenger servicePassenger = help.app.getServicePassenger();
		intent.putExtra("THE_OTHER_USER_NICKNAME", "客服");
		// The own chat id is the current passenger's phone followed by "p", the same form that
		// DetailChatClickListener builds from contact field 1.
		intent.putExtra("USERID", passenger.getPhoneNum()
				+ "p");
		intent.putExtra("THE_OTHER_USER_USERNAME",
				servicePassenger.getPhoneNum());
		// Type "1" is sent here, where the driver chat sends "2".
		intent.putExtra("THE_OTHER_USER_USERTYPE", "1");
		intent.putExtra("THE_OTHER_USER_USERID",
				servicePassenger.getId());
		help.startActivity(intent);
	}
}
