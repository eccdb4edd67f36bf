package com.sellefen.android.taxi.passenger.im;

import android.media.MediaPlayer;

class VoiceReleaseListener implements MediaPlayer.OnCompletionListener {
	final ChatMessageAdapter voicePlayer;
	private final ChatItemViewHolder viewHolder;

	VoiceReleaseListener(ChatMessageAdapter instance, ChatItemViewHolder viewHolder) {
		voicePlayer = instance;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		paramMediaPlayer.release();
		voicePlayer.resetVoiceIcons(this.viewHolder);
		voicePlayer.playingPath = null;
	}
}
