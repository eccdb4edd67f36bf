/*
 * Handles a tap on the call control of the driver detail screen. It places a phone call to the
 * shown driver's number only when that number equals the phone of the current order. Otherwise it
 * shows a toast and does nothing more.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final ActivityDriverDetail activity;

    CallPhoneClickListener(ActivityDriverDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentOrderPhone == null || !activity.currentOrderPhone.equals(activity.phoneNum)) { // 本次接单的司机
            activity.app.showToast("只有该菲菲接单后才能获取其手机号");
            return;
        }
        Log.d("TAXI_PASSENGER", "call:" + activity.phoneNum);
        Uri uri = Uri.parse("tel:" + activity.phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }
}
