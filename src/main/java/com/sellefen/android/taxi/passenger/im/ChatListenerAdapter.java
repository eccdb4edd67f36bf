/*
 * Smack chat-manager listener that ConnectionSetupRunnable registers, so that each message in any
 * chat is handled by IncomingMessageListener.
 */
package com.sellefen.android.taxi.passenger.im;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

/**
 * attaches a message listener to every created chat
 */
class ChatListenerAdapter implements ChatManagerListener {
	final ConnectionSetupRunnable setup;

	ChatListenerAdapter(ConnectionSetupRunnable setup) {
		super();
		this.setup = setup;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Each chat gets its own listener, whether it was created locally or remotely; the
		// listener reaches the service through setup.
		chat.addMessageListener(new IncomingMessageListener(this));
	}

	
	
}
