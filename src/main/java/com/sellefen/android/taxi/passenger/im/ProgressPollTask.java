package com.sellefen.android.taxi.passenger.im;

import android.os.Message;

import java.util.TimerTask;

class ProgressPollTask extends TimerTask {
	final ChatMessageAdapter voicePlayer;
	private final ChatItemViewHolder viewHolder;

	ProgressPollTask(ChatMessageAdapter instance, ChatItemViewHolder bubbleViewHolder) {
		voicePlayer = instance;
		viewHolder = bubbleViewHolder;
	}

	@Override
	public void run() {
		if (voicePlayer.isVoiceEnabled()) {
			Message localMessage = new Message();
			localMessage.obj = viewHolder;
			localMessage.what = 1;
			voicePlayer.handler.sendMessage(localMessage);
			voicePlayer.animFrame = (1 + voicePlayer.animFrame);
		}
	}
}
