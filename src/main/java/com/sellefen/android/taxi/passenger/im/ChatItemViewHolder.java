/*
 * Holds the views of one chat list row so the adapter can fill them without looking them up again.
 * There is a left set and a right set of bubble, photo, avatar and voice views, plus text, time,
 * unread and failure views for the row.
 */
package com.sellefen.android.taxi.passenger.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChatItemViewHolder {
	public LinearLayout leftBubble;
	public ImageView leftPhoto;
	public LinearLayout leftContainer;
	public ImageView leftAvatar;
	public LinearLayout leftPhotoLayout;
	public ImageView leftVoiceIcon;

	public LinearLayout rightBubble;
	public ImageView rightPhoto;
	public LinearLayout rightContainer;
	public ImageView rightAvatar;
	/**
	 * Only the right side has a progress bar for sending.
	 */
	public ProgressBar sendProgress;
	public LinearLayout rightPhotoLayout;
	public ImageView rightVoiceIcon;

	public TextView rightText;
	public TextView leftText;
	public TextView timeText;
	public ImageView unreadIcon;
	public ImageView failIcon;
}
