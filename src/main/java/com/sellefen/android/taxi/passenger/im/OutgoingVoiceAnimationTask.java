/*
 * Outgoing counterpart of the incoming voice task. On each tick while the activity is resumed, it
 * hands the view holder to the adapter's handler as what=2 and advances the same animFrame counter
 * that both tasks write.
 */
package com.sellefen.android.taxi.passenger.im;

import android.os.Message;

import java.util.TimerTask;

class OutgoingVoiceAnimationTask extends TimerTask {
	final ChatMessageAdapter adapter;
	private final ChatItemViewHolder viewHolder;

	OutgoingVoiceAnimationTask(ChatMessageAdapter adapter, ChatItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void run() {
		if (adapter.isActivityResumed()) {
			Message message = new Message();
			message.obj = viewHolder;
			message.what = 2;
			adapter.handler.sendMessage(message);
			adapter.animFrame = (1 + adapter.animFrame);
		}
	}
}
