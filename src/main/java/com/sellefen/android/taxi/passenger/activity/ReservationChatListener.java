/*
 * Click handler that opens the chat screen with the reservation's driver. It first hands the
 * driver's avatar to the app, then fills the intent with the driver's name, phone number and id as
 * the other user, marked with user type "2".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class ReservationChatListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    ReservationChatListener(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.app.setAvatarDrawable(detail.avatarDrawable);
        Intent intent = new Intent(detail,
                ActivityFormClient.class);
        intent.putExtra("THE_OTHER_USER_NICKNAME",
                detail.driverName);
        // The user's own USERID is contact field 1 with "p" appended, the same form
        // RequestChatListener uses.
        intent.putExtra("USERID", detail.app.getContactFields()[1]+"p");
        intent.putExtra("THE_OTHER_USER_USERNAME",
                detail.driverPhoneNum);
        intent.putExtra("THE_OTHER_USER_USERTYPE",
                "2");
        intent.putExtra("THE_OTHER_USER_USERID",
                detail.driverId);
        detail.startActivity(intent);
    }
}
