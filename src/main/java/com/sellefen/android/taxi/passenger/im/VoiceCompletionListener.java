/*
 * MediaPlayer completion callback for a chat voice clip. It releases the player, restores the
 * row's voice icons through the adapter and clears playingPath, so no clip is marked as playing.
 */
package com.sellefen.android.taxi.passenger.im;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatMessageAdapter adapter;
	private final ChatItemViewHolder viewHolder;

	VoiceCompletionListener(ChatMessageAdapter adapter, ChatItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
		adapter.resetVoiceIcons(viewHolder);
		adapter.playingPath = null;
	}
}
