/*
 * Sends a fixed greeting text through the app's sendSms to the phone number held by the
 * reservation detail screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class SmsClickListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    SmsClickListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        detail.app.sendSms(detail.phoneNum,
                "您好，一块儿约台？");
    }
}
