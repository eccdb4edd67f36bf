/*
 * Confirm handler of a delete dialog: it holds the DriverInfo chosen when the dialog was built and
 * passes that item to deleteCollect, whichever button index arrives.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class CollectDeleteClickListener implements DialogInterface.OnClickListener {
    final ActivityCollectList activity;
    private final DriverInfo item;

    CollectDeleteClickListener(ActivityCollectList activity, DriverInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCollect(item);
    }
}
