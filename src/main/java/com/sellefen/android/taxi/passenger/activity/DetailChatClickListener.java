package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class DetailChatClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailChatClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		Drawable localDrawable = detailPage.photoView.getDrawable();
		detailPage.app.setAvatarDrawable(localDrawable);
		Intent localIntent = new Intent(detailPage,
				ActivityFormClient.class);
		localIntent.putExtra("THE_OTHER_USER_NICKNAME", detailPage.driverName);
		localIntent.putExtra(
				"USERID",
				detailPage.app.getContactFields()[1] + "p");
		localIntent.putExtra("THE_OTHER_USER_USERNAME", detailPage.phoneNumText);
		localIntent.putExtra("THE_OTHER_USER_USERTYPE", "2");
		localIntent.putExtra("THE_OTHER_USER_USERID", detailPage.driverId);
		detailPage.startActivity(localIntent);
	}
}
