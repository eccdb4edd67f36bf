/*
 * Click handler that opens the reply flow on the owning request-detail activity, passing its
 * stored requestId together with the reply code "B".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AcceptRequestListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    AcceptRequestListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        requestDetail
                .openReply(requestDetail.requestId, "B");
    }
}
