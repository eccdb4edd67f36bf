package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
		Drawable localDrawable = help.getResources().getDrawable(
				R.drawable.ic_launcher);
		help.app.setAvatarDrawable(localDrawable);
		Intent localIntent = new Intent(help,
				ActivityFormClient.class);
		Passenger localpassengerNews1 = help.app.getCurrentPassenger();
		Passenger localpassengerNews2 = help.app.getServicePassenger();
		localIntent.putExtra("THE_OTHER_USER_NICKNAME", "客服");
		localIntent.putExtra("USERID", localpassengerNews1.getPhoneNum()
				+ "p");
		localIntent.putExtra("THE_OTHER_USER_USERNAME",
				localpassengerNews2.getPhoneNum());
		localIntent.putExtra("THE_OTHER_USER_USERTYPE", "1");
		localIntent.putExtra("THE_OTHER_USER_USERID",
				localpassengerNews2.getId());
		help.startActivity(localIntent);
	}
}
