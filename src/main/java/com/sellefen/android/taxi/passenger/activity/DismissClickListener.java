/*
 * Dialog button handler on the car-confirming screen that only dismisses the dialog, with no
 * change to the order or the activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ActivityConfirmingCar activity;

    DismissClickListener(ActivityConfirmingCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
