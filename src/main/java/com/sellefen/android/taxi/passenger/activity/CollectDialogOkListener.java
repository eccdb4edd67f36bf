/*
 * OK-button handler for a collect list dialog: it calls the app's setDialogKeepOpen with false for
 * this dialog and then dismisses it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CollectDialogOkListener implements DialogInterface.OnClickListener {
    final ActivityCollectList activity;

    CollectDialogOkListener(ActivityCollectList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.setDialogKeepOpen(dialog, false);
        dialog.dismiss();
    }
}
