/*
 * Confirm handler of the cancel dialog: it closes the dialog and starts ActivityReservationCancel
 * for the current order, expecting a result back.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CancelReservationListener implements DialogInterface.OnClickListener {
    final ActivityReservationDetail detail;

    CancelReservationListener(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.app.setDialogKeepOpen(dialog, false);
        dialog.dismiss();
        Intent intent = new Intent(detail,
                ActivityReservationCancel.class);
        intent.putExtra("reservation_id", detail.orderId);
        // Request code 101 lets the detail activity's onActivityResult tell this return apart from
        // 102, which RequestSentenceListener uses.
        detail.startActivityForResult(intent, 101);
    }
}
