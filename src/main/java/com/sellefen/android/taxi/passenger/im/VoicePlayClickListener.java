/*
 * Click handler for an incoming voice bubble. It starts playback with direction "1", which selects
 * the incoming animation. It then hides the row's unread dot and clears the message's unread flag
 * so later binds keep the dot hidden. Finally it passes the message id to the app's markVoiceRead.
 * These last three steps run on every tap, including a tap that stops playback.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class VoicePlayClickListener implements View.OnClickListener {

    private final int position;
    private final ChatItemViewHolder holder;
    final ChatMessageAdapter adapter;
    VoicePlayClickListener(ChatMessageAdapter adapter, int position,
            ChatItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.playVoice(((ChatMessage) adapter.messages.get(position)).getContent(), "1", holder);
        holder.unreadIcon.setVisibility(View.GONE);
        ((ChatMessage) adapter.messages.get(position))
                .setUnread(false);
        adapter.app.markVoiceRead(((ChatMessage) adapter.messages.get(position))
                .getId());
    }
}
