/*
 * Cancel handler for a dialog on the order list: when the dialog is cancelled, for example by the
 * back key, it dismisses it and finishes the whole order-list activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DialogCancelListener implements
        DialogInterface.OnCancelListener {
    final ActivityReservationOrderList orderList;

    DialogCancelListener(ActivityReservationOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        orderList.finish();
    }
}
