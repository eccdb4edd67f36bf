/*
 * Opens the chat screen ActivityFormClient with the driver shown in ActivityDriverDetail as the
 * other party.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class DriverDetailChatClickListener implements View.OnClickListener {
    final ActivityDriverDetail activity;

    DriverDetailChatClickListener(ActivityDriverDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The avatar goes to app rather than into the Intent. It is taken from what photoView
        // shows at click time and stored before the chat screen starts.
        activity.app.setAvatarDrawable(activity.photoView.getDrawable());
        Intent intent = new Intent(activity, ActivityFormClient.class);
        intent.putExtra("THE_OTHER_USER_NICKNAME", activity.note);
        // Own id is contact field 1 with "d" appended, and the other user's type is "2";
        // ReservationDetailChatClickListener uses "p" and "1".
        intent.putExtra("USERID", activity.app.getContactFields()[1] + "d");
        intent.putExtra("THE_OTHER_USER_USERNAME", activity.phoneNum);
        intent.putExtra("THE_OTHER_USER_USERTYPE", "2");
        intent.putExtra("THE_OTHER_USER_USERID", activity.driverId);
        activity.startActivity(intent);
    }
}
