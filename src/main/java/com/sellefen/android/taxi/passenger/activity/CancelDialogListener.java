/*
 * Dialog button handler that clears the keep-open flag for this dialog through the app helper and
 * then dismisses it, leaving the reservation untouched.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ActivityReservationDetail detail;

    CancelDialogListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.app.setDialogKeepOpen(dialog, false);
        dialog.dismiss();
    }
}
