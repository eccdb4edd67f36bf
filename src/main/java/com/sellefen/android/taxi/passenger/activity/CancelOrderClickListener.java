/*
 * Positive-button handler of a dialog on the car-confirming screen: it closes the dialog, clears
 * the order response stored on the app, then asks the activity to cancel the order.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
    final ActivityConfirmingCar activity;

    CancelOrderClickListener(ActivityConfirmingCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.app.setOrderResponse(null);
        activity.cancelOrder();
    }
}
