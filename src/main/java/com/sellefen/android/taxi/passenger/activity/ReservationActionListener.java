package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationActionListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    ReservationActionListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        detail.showCancelConfirmDialog();
    }
}
