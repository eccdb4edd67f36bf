/*
 * Cancel handler for a dialog shown over ActivityMsgRecord: cancelling dismisses the dialog and
 * then finishes the activity, so backing out of the dialog also leaves the screen.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {

    final ActivityMsgRecord activity;

    CancelDismissListener(ActivityMsgRecord activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }

}
