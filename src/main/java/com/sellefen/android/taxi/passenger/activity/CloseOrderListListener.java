/*
 * Click handler that only finishes the order-list activity, with no result set, returning to the
 * screen that started it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CloseOrderListListener implements
        View.OnClickListener {
    final ActivityReservationOrderList orderList;

    CloseOrderListListener(ActivityReservationOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View v) {
        orderList.finish();
    }
}
