/*
 * Click handler that calls Activity01.moveToLocation; the clicked view is not read.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Listenser for click events.
 *
 */
class LocationClickListener implements View.OnClickListener {
    final Activity01 activity;

    LocationClickListener(Activity01 _passed) {
        this.activity = _passed;
    }

    @Override
    public void onClick(View v) {
        activity.moveToLocation();
    }

}
