/*
 * Click handler that places a phone call to the requester shown on the request-detail screen,
 * using a tel: URI built from requesterPhoneNum.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallRequesterListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    CallRequesterListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        Uri callUri = Uri.parse("tel:" + requestDetail.requesterPhoneNum);
        // ACTION_CALL dials at once rather than opening the dialer, so the app needs the
        // CALL_PHONE permission for this to start.
        Intent callIt = new Intent(Intent.ACTION_CALL, callUri);
        requestDetail.startActivity(callIt);
    }
}
