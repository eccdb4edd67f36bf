package com.sellefen.android.taxi.passenger.im;

import org.jivesoftware.smack.ChatManagerListener;

/**
 * attaches a message listener to every created chat
 */
class ChatListenerAdapter implements ChatManagerListener {
	final ConnectionSetupRunnable setup;

	ChatListenerAdapter(ConnectionSetupRunnable connectionsetuprunnable) {
		super();
		setup = connectionsetuprunnable;
	}

	@Override
	public void chatCreated(org.jivesoftware.smack.Chat paramChat, boolean paramBoolean) {
		paramChat.addMessageListener(new IncomingMessageListener(this));
	}

	
	
}
