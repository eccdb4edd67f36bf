/*
 * Opens ActivityDriverDetail2 for detail.driverId, passed as the extra "driver_id".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class DriverDetailClickListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    DriverDetailClickListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        // Disabling the view stops a second tap from opening another copy; nothing in this class
        // enables it again.
        detail.driverDetailView.setEnabled(false);
        Intent intent = new Intent(detail,
                ActivityDriverDetail2.class);
        intent.putExtra("driver_id", detail.driverId);
        detail.startActivity(intent);
    }
}
