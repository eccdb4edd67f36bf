/*
 * Click handler that opens the reply flow on the owning request-detail activity, passing its
 * stored requestId together with the reply code "C".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class RejectRequestListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    RejectRequestListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        requestDetail
                .openReply(requestDetail.requestId, "C");
    }
}
