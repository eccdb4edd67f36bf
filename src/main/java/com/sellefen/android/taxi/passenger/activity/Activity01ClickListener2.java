package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Listenser for click events.
 *
 */
class Activity01ClickListener2 implements View.OnClickListener {
    final Activity01 activity;

    Activity01ClickListener2(Activity01 _passed) {
        this.activity = _passed;
    }

    @Override
    public void onClick(View v) {
        activity.moveToLocation();
    }

}
