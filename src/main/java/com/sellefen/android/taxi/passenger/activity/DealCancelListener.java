/*
 * Cancel listener for a dialog on ActivityDeal; it only dismisses the dialog and leaves the
 * activity running.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DealCancelListener implements DialogInterface.OnCancelListener {
    final ActivityDeal activity;

    DealCancelListener(ActivityDeal activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
