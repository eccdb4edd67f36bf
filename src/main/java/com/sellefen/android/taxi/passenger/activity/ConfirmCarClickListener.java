/*
 * Click handler on the car-confirming screen; a tap only opens the cancel dialog through
 * showCancelDialog.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ConfirmCarClickListener implements View.OnClickListener {
    final ActivityConfirmingCar activity;

    ConfirmCarClickListener(ActivityConfirmingCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
