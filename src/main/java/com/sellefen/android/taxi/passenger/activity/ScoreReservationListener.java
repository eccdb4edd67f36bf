/*
 * Click handler that opens ActivityScoreReservation for the current order, passing the order id,
 * driver id, use time and both addresses as extras.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class ScoreReservationListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    ScoreReservationListener(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the launch so a second tap cannot open another scoring screen; nothing
        // here enables it again.
        detail.commentDriverView.setEnabled(false);
        // 评价司机
        Intent intent = new Intent(detail,
                ActivityScoreReservation.class);
        intent.putExtra("orderId", detail.orderId);
        // Appending "" stores driverId as a String extra.
        intent.putExtra("driver_id", detail.driverId + "");
        intent.putExtra("time", detail.useTime);
        intent.putExtra("from_addr", detail.fromAddr);
        intent.putExtra("to_addr", detail.destination);
        detail.startActivity(intent);
    }
}
