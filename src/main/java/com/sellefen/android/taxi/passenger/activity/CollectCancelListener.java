/*
 * When a dialog on the collect list screen is cancelled, for example by the back key, it dismisses
 * the dialog and then finishes the whole activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class CollectCancelListener implements DialogInterface.OnCancelListener {
    final ActivityCollectList activity;

    CollectCancelListener(ActivityCollectList activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
