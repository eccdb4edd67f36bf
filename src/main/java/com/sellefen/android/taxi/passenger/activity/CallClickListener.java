/*
 * Click handler on ActivityReservationDetail that places a phone call to the number held in
 * detail.phoneNum when the click happens.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    CallClickListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        Uri callUri = Uri.parse("tel:" + detail.phoneNum);
        // ACTION_CALL dials at once instead of opening the dialer, and it needs the CALL_PHONE
        // permission.
        Intent callIt = new Intent(Intent.ACTION_CALL, callUri);
        detail.startActivity(callIt);
    }
}
