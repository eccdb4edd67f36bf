/*
 * Completion callback for a voice clip. It frees the finished MediaPlayer, which cannot be used
 * again, resets the given row's voice icons and clears the adapter's playingPath.
 */
package com.sellefen.android.taxi.passenger.im;

import android.media.MediaPlayer;

class VoiceReleaseListener implements MediaPlayer.OnCompletionListener {
	final ChatMessageAdapter adapter;
	private final ChatItemViewHolder viewHolder;

	VoiceReleaseListener(ChatMessageAdapter adapter, ChatItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
		adapter.resetVoiceIcons(this.viewHolder);
		adapter.playingPath = null;
	}
}
