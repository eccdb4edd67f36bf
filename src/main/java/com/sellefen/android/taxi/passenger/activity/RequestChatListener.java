/*
 * Click handler that opens the chat screen with a requester. The requester's avatar is stored in
 * the app first, then the intent carries the other user's nickname, phone number and id with user
 * type "1". The user's own USERID is contact field 1 with "p" appended.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ActivityFormClient;

class RequestChatListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    RequestChatListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        // Set before startActivity, so the avatar is already in place when the chat screen starts.
        requestDetail.app.setAvatarDrawable(requestDetail.avatar);
        Intent intent = new Intent(requestDetail,
                ActivityFormClient.class);
        intent.putExtra("THE_OTHER_USER_NICKNAME",
                requestDetail.nickname);
        intent.putExtra("USERID", requestDetail.app.getContactFields()[1]+"p");
        intent.putExtra("THE_OTHER_USER_USERNAME",
                requestDetail.requesterPhoneNum);
        intent.putExtra("THE_OTHER_USER_USERTYPE",
                "1");
        intent.putExtra("THE_OTHER_USER_USERID",
                requestDetail.userId);
        requestDetail.startActivity(intent);
    }
}
