/*
 * Back handler for the request-detail screen: it finishes the activity and reports RESULT_OK to
 * the caller only when resultReceived is set.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.view.View;

class RequestDetailBackListener implements View.OnClickListener {
    final ActivityReservationRequestDetail requestDetail;

    RequestDetailBackListener(ActivityReservationRequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }

    @Override
    public void onClick(View v) {
        // Otherwise no result is set, and the caller receives Android's default RESULT_CANCELED.
        if (requestDetail.resultReceived) {
            requestDetail.setResult(Activity.RESULT_OK);
        }
        requestDetail.finish();
    }
}
