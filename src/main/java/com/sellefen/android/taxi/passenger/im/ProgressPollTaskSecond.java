package com.sellefen.android.taxi.passenger.im;

import android.os.Message;

import java.util.TimerTask;

class ProgressPollTaskSecond extends TimerTask {
	final ChatMessageAdapter voicePlayer;
	private final ChatItemViewHolder viewHolder;

	ProgressPollTaskSecond(ChatMessageAdapter instance, ChatItemViewHolder viewHolder) {
		voicePlayer = instance;
		this.viewHolder = viewHolder;
	}

	@Override
	public void run() {
		if (voicePlayer.isVoiceEnabled()) {
			Message localMessage = new Message();
			localMessage.obj = viewHolder;
			localMessage.what = 2;
			voicePlayer.handler.sendMessage(localMessage);
			voicePlayer.animFrame = (1 + voicePlayer.animFrame);
		}
	}
}
