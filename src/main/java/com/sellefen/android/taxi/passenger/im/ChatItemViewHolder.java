package com.sellefen.android.taxi.passenger.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChatItemViewHolder {
	public LinearLayout leftBubble;
	public ImageView leftStatus;
	public LinearLayout leftContainer;
	public ImageView leftAvatar;
	public LinearLayout leftVoiceLayout;
	public ImageView leftVoiceIcon;

	public LinearLayout rightBubble;
	public ImageView rightStatus;
	public LinearLayout rightContainer;
	public ImageView rightAvatar;
	public ProgressBar sendProgress;
	public LinearLayout rightVoiceLayout;
	public ImageView rightVoiceIcon;

	public TextView contentText;
	public TextView nameText;
	public TextView timeText;
	public ImageView voiceAnimIcon;
	public ImageView failIcon;
}
