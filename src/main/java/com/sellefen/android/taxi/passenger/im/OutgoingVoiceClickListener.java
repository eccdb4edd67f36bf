/*
 * Click handler for an outgoing voice bubble. It reads the clip path from the message content at
 * click time and asks the adapter to play it with direction "2". That direction selects the
 * outgoing animation, and the holder tells the adapter which row's icons to animate and later
 * reset.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class OutgoingVoiceClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    private final int position;
    private final ChatItemViewHolder holder;

    OutgoingVoiceClickListener(ChatMessageAdapter adapter, int position,
            ChatItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.playVoice(((ChatMessage) adapter.messages.get(position)).getContent(), "2", holder);
    }
}
