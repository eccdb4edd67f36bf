package com.sellefen.android.taxi.passenger.im;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatMessageAdapter voicePlayer;
	private final ChatItemViewHolder viewHolder;

	VoiceCompletionListener(ChatMessageAdapter instance, ChatItemViewHolder viewHolder) {
		voicePlayer = instance;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		paramMediaPlayer.release();
		voicePlayer.resetVoiceIcons(viewHolder);
		voicePlayer.playingPath = null;
	}
}
