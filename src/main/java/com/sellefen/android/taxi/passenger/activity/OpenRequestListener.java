/*
 * Click handler bound to one row of the shared-friends list: it takes the map at its stored
 * position in detail.shareFriends and opens the request detail for its relation_p2p_id.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

import java.util.HashMap;

class OpenRequestListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    private final int position;

    OpenRequestListener(
            ActivityReservationDetail detail, int position) {
        this.detail = detail;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = detail.shareFriends.get(this.position);
        // parseInt throws NumberFormatException when relation_p2p_id is missing or not a number.
        detail.openRequestDetail(Integer.parseInt(map
                .get("relation_p2p_id")));
    }
}
