/*
 * Timer task for an incoming voice message's animation. On each tick, and only while the adapter
 * reports its activity resumed, it posts what=1 with the view holder to the adapter's handler and
 * advances the adapter's shared animFrame counter.
 */
package com.sellefen.android.taxi.passenger.im;

import android.os.Message;

import java.util.TimerTask;

class IncomingVoiceAnimationTask extends TimerTask {
	final ChatMessageAdapter adapter;
	private final ChatItemViewHolder viewHolder;

	IncomingVoiceAnimationTask(ChatMessageAdapter adapter, ChatItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void run() {
		if (adapter.isActivityResumed()) {
			Message message = new Message();
			message.obj = viewHolder;
			message.what = 1;
			adapter.handler.sendMessage(message);
			adapter.animFrame = (1 + adapter.animFrame);
		}
	}
}
