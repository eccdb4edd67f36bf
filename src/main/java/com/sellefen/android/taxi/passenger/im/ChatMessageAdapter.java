/*
 * Renders a conversation's ChatMessage items as left bubbles (direction "IN") or right bubbles
 * (any other direction), holding text, a voice clip or a photo, and plays voice clips. playVoice
 * keeps a single MediaPlayer on the hosting activity, which is either ActivityFormClient or
 * ActivityMsgRecord. The host is found by trying the first cast and falling back on
 * ClassCastException. A Timer task created by startVoiceAnimation runs every 250 ms while a clip
 * plays. handleMessage, running on this adapter's Handler, switches a bubble's icon among three
 * frames chosen by animFrame, but only while playingPath is non-null. playingHolder remembers
 * which row's icons to restore when another clip is requested.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageAdapter extends BaseAdapter implements Handler.Callback,AppConstants {
	MyApp app;
	private Context context;
	/**
	 * Null unless the context is an ActivityFormClient; the photo click listeners call showImage
	 * on it.
	 */
	ActivityFormClient formClient;
	/**
	 * Read modulo 3 by handleMessage to pick a frame; reset to 0 each time an animation starts.
	 */
	int animFrame;
	/**
	 * Path of the clip last started, or null after a preparation failure. A tap on this same path
	 * while the player exists stops playback instead of restarting it.
	 */
	String playingPath;
	/**
	 * Replaced by the constructor argument; every element must be a ChatMessage.
	 */
	List messages = new ArrayList();
	private LayoutInflater inflater;
	private Drawable incomingAvatar, outgoingAvatar;
	Handler handler;
	/**
	 * Current animation task, replaced by each startVoiceAnimation and cancelled by
	 * resetVoiceIcons.
	 */
	TimerTask voiceTimer;

	public ChatMessageAdapter(Context context, List messages,
			Drawable incomingAvatar, Drawable outgoingAvatar) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.incomingAvatar = incomingAvatar;
		this.outgoingAvatar = outgoingAvatar;
		// Handler(Callback) binds to the constructing thread's Looper, so handleMessage and its
		// icon changes run on that thread.
		this.handler = new Handler(this);
        // ActivityMsgRecord shows no photos, so only the chat screen needs formClient.
        formClient = context instanceof ActivityFormClient ? (ActivityFormClient) context : null;
        app = (MyApp)context.getApplicationContext();
	}
	
	private static final String TAG = LogTag.getLogTag(ChatMessageAdapter.class);

	/**
	 * Cancels the running animation task and restores the idle icon on both sides of the row,
	 * whatever the clip's direction.
	 */
	final void resetVoiceIcons(ChatItemViewHolder holder) {
		if (voiceTimer != null)
			voiceTimer.cancel();
		holder.rightVoiceIcon.setImageResource(R.drawable.outgoing_voice);
		holder.leftVoiceIcon.setImageResource(R.drawable.incoming_voice);
	}

	/**
	 * Reads the resumed flag from whichever activity hosts the adapter. A ClassCastException on
	 * the first cast switches to ActivityMsgRecord; any other exception leaves false.
	 */
	final boolean isActivityResumed() {
		boolean resumed = false;
		try {
			resumed = ((ActivityFormClient) context).resumed;
		} catch (ClassCastException e) {
			resumed = ((ActivityMsgRecord) context).isResumed;
		} catch (Exception e) {
		}
		return resumed;
	}

	/**
	 * Row whose icons the last started clip animated; its icons are reset before any new play
	 * request.
	 */
	private ChatItemViewHolder playingHolder;

	/**
	 * Direction "1" picks the incoming animation task and anything else the outgoing one. The task
	 * runs at once and then every 250 ms on a new Timer thread.
	 */
	public void startVoiceAnimation(String direction, ChatItemViewHolder holder) {
		animFrame = 0;
		if (direction.equals("1")) {
			this.voiceTimer = new IncomingVoiceAnimationTask(this, holder);
		} else {
			this.voiceTimer = new OutgoingVoiceAnimationTask(this, holder);
		}
		new Timer().schedule(voiceTimer, 0, 250);
	}

	/**
	 * Works as a toggle. If the player exists and voicePath equals playingPath, the player is
	 * released and nothing restarts, so playback stops. A different path releases the old player
	 * and starts the new clip.
	 */
	protected void playVoice(String voicePath, String direction,
			ChatItemViewHolder holder) {
		Log.i(TAG, "playSound(" + voicePath + ")");

		// Resetting first stops the previous row's animation, even when this call only ends up
		// stopping playback.
		if (playingHolder != null)
			resetVoiceIcons(playingHolder);

		// This branch runs when the context casts to ActivityFormClient. The catch branch repeats
		// the same steps on ActivityMsgRecord and differs only in the completion listener it
		// attaches.
		try {
			ActivityFormClient mActivity = (ActivityFormClient) this.context;
			if (mActivity.mediaPlayer != null) {
				if (playingPath != null && playingPath.equals(voicePath)) {
					mActivity.mediaPlayer.release();
					mActivity.mediaPlayer = null;
					return;
				}
				mActivity.mediaPlayer.release();
				mActivity.mediaPlayer = null;
			}
			// The animation starts before preparation, which is why every failure path below
			// resets this holder's icons.
			startVoiceAnimation(direction, holder);
			playingHolder = holder;
			playingPath = voicePath;
			mActivity.mediaPlayer = new MediaPlayer();
			// On failure, playingPath is cleared so handleMessage stops changing icons, and the
			// unprepared player is not started.
			try {
				mActivity.mediaPlayer.setDataSource(voicePath);
				mActivity.mediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				// Only an I/O failure is reported to the user, with a "voice file does not exist"
				// toast; the other two failures are only logged.
				app.showToast("语音文件不存在！");
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			}
			// prepare() blocks until the source is ready, so start() can follow directly.
			mActivity.mediaPlayer.start();
			mActivity.mediaPlayer
					.setOnCompletionListener(new VoiceCompletionListener(this,
							holder));
		} catch (ClassCastException e) {
			// The context must be one of the two activities; this cast is the fallback for
			// ActivityMsgRecord.
			final ActivityMsgRecord mActivity = (ActivityMsgRecord) this.context;
			if (mActivity.mediaPlayer != null) {
				if (playingPath != null && playingPath.equals(voicePath)) {
					mActivity.mediaPlayer.release();
					mActivity.mediaPlayer = null;
					return;
				}
				mActivity.mediaPlayer.release();
				mActivity.mediaPlayer = null;
			}
			startVoiceAnimation(direction, holder);
			playingHolder = holder;
			playingPath = voicePath;
			mActivity.mediaPlayer = new MediaPlayer();
			try {
				mActivity.mediaPlayer.setDataSource(voicePath);
				mActivity.mediaPlayer.prepare();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
				app.showToast("语音文件不存在！");
				playingPath = null;
				resetVoiceIcons(holder);
				return;
			}

			mActivity.mediaPlayer.start();
			// ActivityMsgRecord playback uses VoiceReleaseListener as its completion listener
			// instead of VoiceCompletionListener.
			mActivity.mediaPlayer
					.setOnCompletionListener(new VoiceReleaseListener(this,
							holder));
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatItemViewHolder holder;
		// Only new rows inflate the layout and look up all seventeen child views; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ChatItemViewHolder();
			convertView = inflater.inflate(R.layout.formclient_chat, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.formclient_row_date);
			holder.leftContainer = (LinearLayout) convertView
					.findViewById(R.id.incoming_msg);
			holder.leftAvatar = (ImageView) convertView
					.findViewById(R.id.incoming_msg_image);
			holder.rightAvatar = (ImageView) convertView
					.findViewById(R.id.outgoing_msg_image);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.incoming_msg_txt);
			holder.rightContainer = (LinearLayout) convertView
					.findViewById(R.id.outgoing_msg);
			holder.rightText = (TextView) convertView
					.findViewById(R.id.outgoing_msg_txt);
			holder.leftBubble = (LinearLayout) convertView
					.findViewById(R.id.incoming_msg_voice);
			holder.rightBubble = (LinearLayout) convertView
					.findViewById(R.id.outgoing_msg_voice);
			holder.leftVoiceIcon = (ImageView) convertView
					.findViewById(R.id.incoming_msg_voice_playing);
			holder.rightVoiceIcon = (ImageView) convertView
					.findViewById(R.id.outgoing_msg_voice_playing);
			holder.unreadIcon = (ImageView) convertView
					.findViewById(R.id.incoming_msg_voice_unread);
			holder.failIcon = (ImageView) convertView
					.findViewById(R.id.iv_outgoing_voice_fail);
			holder.sendProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_outgoing_voice_sending);
			holder.leftPhotoLayout = (LinearLayout) convertView
					.findViewById(R.id.ingoing_photo);
			holder.leftPhoto = (ImageView) convertView
					.findViewById(R.id.chat_photo_in);
			holder.rightPhotoLayout = (LinearLayout) convertView
					.findViewById(R.id.outgoing_photo);
			holder.rightPhoto = (ImageView) convertView
					.findViewById(R.id.chat_photo_out);
			convertView.setTag(holder);
		} else
			holder = (ChatItemViewHolder) convertView.getTag();
		holder.timeText.setText(((ChatMessage) messages.get(position))
				.getDate());
		// Direction "IN" selects the left side; anything else, including other capitalisations, is
		// drawn on the right.
		if (((ChatMessage) messages.get(position)).getDirection().equals("IN")) {
			// The date header is hidden when this message is under 60 000 ms after the previous
			// one. For example, timestamps 1000000 and 1045000 differ by 45000, so the header is
			// hidden; the first row always shows it. Timestamps must parse as long milliseconds.
			if (position > 0
					&& Long.parseLong(((ChatMessage) messages.get(position))
							.getTimestamp())
							- Long.parseLong(((ChatMessage) messages
									.get(position - 1)).getTimestamp()) < 60 * 1000)
				holder.timeText.setVisibility(View.GONE);
			else
				holder.timeText.setVisibility(View.VISIBLE);
			holder.leftAvatar.setImageDrawable(incomingAvatar);

			holder.leftContainer.setVisibility(View.VISIBLE);
			holder.rightContainer.setVisibility(View.GONE);
			System.out.println("222######msg:"+((ChatMessage) messages.get(position)).isPhoto()
            		+ ((ChatMessage) messages.get(position)).isVoice());
			// For voice messages, the unread dot follows the message's unread flag, and only the
			// voice bubble is visible.
			if (((ChatMessage) messages.get(position)).isVoice()) {
				if (((ChatMessage) messages.get(position)).isUnread())
					holder.unreadIcon.setVisibility(View.VISIBLE);
				else
					holder.unreadIcon.setVisibility(View.GONE);
				// A new listener is built on every bind with the current position and holder, so a
				// recycled row plays the message it now shows.
				holder.leftBubble.setOnClickListener(new VoicePlayClickListener(
						this,position, holder));
				holder.leftText.setVisibility(View.GONE);
				holder.leftBubble.setVisibility(View.VISIBLE);
				holder.leftPhotoLayout.setVisibility(View.GONE);
			} else if (((ChatMessage) messages.get(position)).isPhoto()) {
				// display photo on incoming set
			    System.out.println("%%%%%####111=="+((ChatMessage) messages.get(position)).getContent());
                // Content containing the "--#" marker is rewritten in the list itself. Every
                // marker is removed and the remainder is placed under /mnt/sdcard/<app
                // name>/chat_photo/, so "--#a.jpg" becomes that directory plus "a.jpg". Later
                // binds skip this step.
                String path=((ChatMessage) messages.get(position)).getContent();
                if(path.indexOf("--#")>-1){
                    String fileName = path.replace("--#", "");
                    String photoPath=File.separator + "mnt" + File.separator
                            + "sdcard" + File.separator
                            + app.getResources().getString(R.string.app_name)
                            + File.separator + "chat_photo" + File.separator;
                    ((ChatMessage) messages.get(position))
                            .setContent(photoPath + fileName);
                }
                
                // For incoming photos, the header is blanked to a space on white when the previous
                // message has the same date string and direction. Otherwise it shows the date on
                // grey. This runs after the visibility choice above and does not change it.
                if (position != 0
                        && ((ChatMessage) messages.get(position)).getDate()
                                .equals(((ChatMessage) messages
                                        .get(position - 1)).getDate())
                        && ((ChatMessage) messages.get(position)).getDirection()
                                .equals(((ChatMessage) messages
                                        .get(position-1))
                                        .getDirection())) {
                	
                	
                    holder.timeText.setBackgroundColor(Color
                            .parseColor("#ffffffff"));
                    holder.timeText.setText(" ");
                } else {
                    holder.timeText.setBackgroundColor(Color
                            .parseColor("#ffcccccc"));
                    holder.timeText
                            .setText(((ChatMessage) messages.get(position))
                                    .getDate());
                }
				holder.leftAvatar.setImageDrawable(incomingAvatar);
				if (((ChatMessage) messages.get(position)).isUnread())
					holder.unreadIcon.setVisibility(View.VISIBLE);
				else
					holder.unreadIcon.setVisibility(View.GONE);
				holder.leftText.setVisibility(View.GONE);
				holder.leftBubble.setVisibility(View.GONE);
				holder.leftPhotoLayout.setVisibility(View.VISIBLE);
				// The bitmap is decoded from the content path on every bind. decodeFile returns
				// null for a file it cannot read, which leaves the photo view empty.
				holder.leftPhoto.setImageBitmap(BitmapFactory
						.decodeFile(((ChatMessage) messages.get(position))
								.getContent()));
				// Tapping the photo passes its position to ActivityFormClient.showImage through
				// formClient.
				holder.leftPhoto
						.setOnClickListener(new IncomingPhotoClickListener(this,
								position));
			} else {
				holder.leftText.setText(((ChatMessage) messages
						.get(position)).getContent());
				holder.leftText.setVisibility(View.VISIBLE);
				holder.leftBubble.setVisibility(View.GONE);
				holder.leftPhotoLayout.setVisibility(View.GONE);
			}
		} else {
			// Same 60 000 ms header rule as for incoming messages.
			if (position > 0
					&& Long.parseLong(((ChatMessage) messages.get(position))
							.getTimestamp())
							- Long.parseLong(((ChatMessage) messages
									.get(position - 1)).getTimestamp()) < 60 * 1000)
				holder.timeText.setVisibility(View.GONE);
			else
				holder.timeText.setVisibility(View.VISIBLE);
			holder.rightAvatar.setImageDrawable(outgoingAvatar);

			holder.leftContainer.setVisibility(View.GONE);
			holder.rightContainer.setVisibility(View.VISIBLE);
			// Outgoing voice bubbles have no unread dot; the listener plays the clip with
			// direction "2".
			if (((ChatMessage) messages.get(position)).isVoice()) {
				holder.rightBubble.setOnClickListener(new OutgoingVoiceClickListener(
						this,position, holder));
				holder.rightText.setVisibility(View.GONE);
				holder.rightBubble.setVisibility(View.VISIBLE);
				holder.rightPhotoLayout.setVisibility(View.GONE);
			} else if (((ChatMessage) messages.get(position)).isPhoto()) {
				// display photo on outgoing set
				holder.rightText.setVisibility(View.GONE);
				holder.rightBubble.setVisibility(View.GONE);
				holder.rightPhotoLayout.setVisibility(View.VISIBLE);
				Log.d("TAXI_PASSENGER", "photo path=="+((ChatMessage) messages.get(position)).getContent());
				holder.rightPhoto.setImageBitmap(BitmapFactory
						.decodeFile(((ChatMessage) messages.get(position))
								.getContent()));
                holder.rightPhoto
						.setOnClickListener(new OutgoingPhotoClickListener(this,position));
			} else {
				holder.rightPhotoLayout.setVisibility(View.GONE);

				holder.rightText.setText(((ChatMessage) messages
						.get(position)).getContent());
				holder.rightText.setVisibility(View.VISIBLE);
				holder.rightBubble.setVisibility(View.GONE);
			}
			// A send status of null or "2" shows neither indicator, "1" shows the progress
			// spinner, and any other value shows the failure icon.
			if (((ChatMessage) messages.get(position)).getSendStatus() == null
					|| ((ChatMessage) messages.get(position)).getSendStatus()
							.equals("2")) {
				holder.sendProgress.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
			} else if (((ChatMessage) messages.get(position)).getSendStatus()
					.equals("1")) {
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.failIcon.setVisibility(View.GONE);
			} else {
				holder.sendProgress.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (playingPath != null) {
			ChatItemViewHolder holder = (ChatItemViewHolder) msg.obj;
			switch (msg.what) {
			case 1:
				if (this.animFrame % 3 == 0)
					holder.leftVoiceIcon
							.setImageResource(R.drawable.incoming_voice_playing_1);
				else if (this.animFrame % 3 == 1)
					holder.leftVoiceIcon
							.setImageResource(R.drawable.incoming_voice_playing_2);
				else
					holder.leftVoiceIcon
							.setImageResource(R.drawable.incoming_voice_playing_3);
				break;
			case 2:
				if (this.animFrame % 3 == 0)
					holder.rightVoiceIcon
							.setImageResource(R.drawable.outgoing_voice_playing_1);
				else if (this.animFrame % 3 == 1)
					holder.rightVoiceIcon
							.setImageResource(R.drawable.outgoing_voice_playing_2);
				else
					holder.rightVoiceIcon
							.setImageResource(R.drawable.outgoing_voice_playing_3);
				break;
			}
		}
		return false;
	}

}
