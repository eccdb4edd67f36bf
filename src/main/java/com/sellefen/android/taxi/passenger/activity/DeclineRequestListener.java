/*
 * Click handler that reads request_p2p_id from the Bundle given at construction and opens the
 * reply screen for it with code "D".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.Bundle;
import android.view.View;

class DeclineRequestListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    private final Bundle bundle;

    DeclineRequestListener(
            ActivityReservationDetail detail, Bundle bundle) {
        this.detail = detail;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id reaches openReplyScreen
        // as 0.
        int requestP2pId = bundle.getInt("request_p2p_id");
        detail.openReplyScreen(requestP2pId, "D");
    }
}
