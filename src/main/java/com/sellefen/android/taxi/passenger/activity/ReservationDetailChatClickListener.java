/*
 * Opens the chat screen ActivityFormClient with the passenger of ActivityReservationDetail as the
 * other party. It sets the same extras as DriverDetailChatClickListener, filled from the
 * reservation's fields.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class ReservationDetailChatClickListener implements View.OnClickListener {
	final ActivityReservationDetail detailActivity;

	ReservationDetailChatClickListener(ActivityReservationDetail detailActivity) {
		this.detailActivity = detailActivity;
	}

	public void onClick(View v) {
		// The avatar is handed to app before the chat screen starts.
		detailActivity.app.setAvatarDrawable(detailActivity.avatarDrawable);
		Intent intent = new Intent(detailActivity, ActivityFormClient.class);
		// The nickname is passengerName, the username phoneNum and the user id passengerId. When
		// contact field 1 is "42", USERID becomes "42p", where the driver chat sends "42d".
		intent.putExtra("THE_OTHER_USER_NICKNAME", detailActivity.passengerName);
		// The own id is element 1 of getUserInfo with "p" appended; the other user's type is
		// passed as the string "1".
		intent.putExtra(
				"USERID",
				detailActivity.app.getContactFields()[1] + "p");
		intent.putExtra("THE_OTHER_USER_USERNAME", detailActivity.phoneNum);
		intent.putExtra("THE_OTHER_USER_USERTYPE", "1");
		intent.putExtra("THE_OTHER_USER_USERID", detailActivity.passengerId);
		detailActivity.startActivity(intent);
	}
}
