package com.sellefen.android.taxi.passenger.im;

import com.sellefen.android.taxi.passenger.R;

class ConnectThread extends Thread{
	private final ActivityFormClient activity;

	ConnectThread(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	/**
	 * Sets chatManager before chat, because the chat is created from it. The address joins
	 * otherUserName and userTypePrefix.
	 */
	public void run() {
			activity.chatManager = XmppConnectionHolder.getConnection().getChatManager();
			System.out.println("建立链接--------" + activity.otherUserName + activity.userTypePrefix + "@" + activity.getString(R.string.xmpp_host));
			activity.chat = activity.chatManager.createChat(activity.otherUserName + activity.userTypePrefix + "@" + activity.getString(R.string.xmpp_host) ,null);
	}
}
