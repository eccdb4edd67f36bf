/*
 * Back control on the driver detail screen; a tap finishes ActivityDriverDetail with no other
 * state change.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DriverDetailBackListener implements View.OnClickListener {
    final ActivityDriverDetail activity;

    DriverDetailBackListener(ActivityDriverDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
