/*
 * Click handler that opens the chat screen with the shown driver. It passes the driver's name,
 * phone and id, plus the user's own chat id, as intent extras.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class DetailChatClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailChatClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		// The photo now on screen is stored on the app before the chat opens, so the chat screen
		// can read it from there.
		detailPage.app.setAvatarDrawable(detailPage.photoView.getDrawable());
		Intent intent = new Intent(detailPage,
				ActivityFormClient.class);
		intent.putExtra("THE_OTHER_USER_NICKNAME", detailPage.driverName);
		// The own id is contact field 1 followed by "p", so a field value of 123 becomes "123p".
		intent.putExtra(
				"USERID",
				detailPage.app.getContactFields()[1] + "p");
		intent.putExtra("THE_OTHER_USER_USERNAME", detailPage.phoneNumText);
		// Type "2" is used for driver chats, while HelpServiceChatClickListener sends "1" for the
		// service account.
		intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
		intent.putExtra("THE_OTHER_USER_USERID", detailPage.driverId);
		detailPage.startActivity(intent);
	}
}
