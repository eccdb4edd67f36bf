/*
 * Holds one chat message. The shorter constructors all forward to the ten-argument one; sendStatus
 * defaults to null and photo to false when they are not given. Only content, unread and sendStatus
 * can change after construction. The id is boxed from an int, so it is never null.
 */
package com.sellefen.android.taxi.passenger.im;

/**
 * One chat message as the chat and history lists show it. direction is "IN" or "OUT"; sendStatus
 * is null or "2" when sent, "1" while sending and "3" when sending failed.
 */
public class ChatMessage {

	private Integer id;

	private String user;

	private String content;

	private String date;

	private String direction;

	private boolean voice;

	private boolean unread;

	/**
	 * The message time in milliseconds as text, as SendTextClickListener passes it; getTimestamp
	 * and getTimeMillis both return this same field.
	 */
	private String timestamp;

	private String sendStatus;

	private boolean photo;

	public ChatMessage(int id, String user, String content, String date, String direction,
			boolean voice, boolean unread, String timestamp) {
		this(id, user, content, date, direction, voice, unread, timestamp, null, false);
	}

	/**
	 * Used where a send status must be set, as SendTextClickListener does with "2" after a send
	 * and "3" after a failure.
	 */
	public ChatMessage(int id, String user, String content, String date, String direction,
			boolean voice, boolean unread, String timestamp, String sendStatus) {
		this(id, user, content, date, direction, voice, unread, timestamp, sendStatus, false);
	}

	/**
	 * For photo messages; sendStatus stays null here.
	 */
	public ChatMessage(int id, String user, String content, String date, String direction,
			boolean voice, boolean unread, String timestamp, boolean photo) {
		this(id, user, content, date, direction, voice, unread, timestamp, null, photo);
	}

	public ChatMessage(int id, String user, String content, String date, String direction,
			boolean voice, boolean unread, String timestamp, String sendStatus, boolean photo) {
		this.id = Integer.valueOf(id);
		this.user = user;
		this.content = content;
		this.date = date;
		this.direction = direction;
		this.voice = voice;
		this.unread = unread;
		this.timestamp = timestamp;
		this.sendStatus = sendStatus;
		this.photo = photo;
	}

	public Integer getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public String getDirection() {
		return direction;
	}

	public boolean isVoice() {
		return voice;
	}

	public boolean isPhoto() {
		return photo;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTimeMillis() {
		return timestamp;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * Returns content unchanged. There is no separate path field, so a photo message's content is
	 * what this hands back as its path.
	 */
	public String getImageFilePath() {
		return content;
	}

}
