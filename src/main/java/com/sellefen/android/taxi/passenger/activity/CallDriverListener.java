package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallDriverListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    CallDriverListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        Uri callUri = Uri.parse("tel:" + detail.phoneNum);
        Intent callIt = new Intent(Intent.ACTION_CALL, callUri);
        detail.startActivity(callIt);
    }
}
