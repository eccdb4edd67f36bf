/*
 * Click handler that only asks the reservation detail activity to show its cancel-confirmation
 * dialog; it changes no state itself.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationActionListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    ReservationActionListener(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.showCancelConfirmDialog();
    }
}
