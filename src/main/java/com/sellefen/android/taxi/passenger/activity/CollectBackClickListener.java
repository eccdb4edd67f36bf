/*
 * Back-button handler for the collect list screen; a tap closes ActivityCollectList by calling
 * finish.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CollectBackClickListener implements View.OnClickListener {
    final ActivityCollectList activity;

    CollectBackClickListener(ActivityCollectList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
