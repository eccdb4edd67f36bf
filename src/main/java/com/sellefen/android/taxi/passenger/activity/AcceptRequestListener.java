package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AcceptRequestListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    AcceptRequestListener(ActivityReservationRequestDetail _passed) {
        this.requestDetail = _passed;
    }

    @Override
    public void onClick(View v) {
        requestDetail
                .openReply(requestDetail.requestId, "B");
    }
}
