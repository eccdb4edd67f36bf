/*
 * Click handler for an outgoing photo. It passes the message's list position to showImage on the
 * adapter's formClient, which is only set under ActivityFormClient.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class OutgoingPhotoClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    private final int position;

    OutgoingPhotoClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.formClient.showImage(position);
    }

}
