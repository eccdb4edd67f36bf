/*
 * Back-button handler for the reservation detail screen: it closes the activity, first reporting
 * RESULT_OK when the detail has set needsRefresh.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    BackClickListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        // Otherwise no result is set, so the caller receives Android's default RESULT_CANCELED.
        if (detail.needsRefresh) {
            detail.setResult(Activity.RESULT_OK);
        }
        detail.finish();
    }
}
