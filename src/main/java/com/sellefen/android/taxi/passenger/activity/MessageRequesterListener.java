/*
 * Click handler that sends a fixed greeting text message to the requester's phone number through
 * the app's sendSms helper, with no confirmation step here.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class MessageRequesterListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    MessageRequesterListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        requestDetail.app.sendSms(requestDetail.requesterPhoneNum,
                "您好，一块儿约台？");
    }
}
