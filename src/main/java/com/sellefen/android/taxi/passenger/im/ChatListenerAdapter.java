package com.sellefen.android.taxi.passenger.im;

import d.b.a.f_2;

/**
 * attaches a message listener to every created chat
 */
class ChatListenerAdapter implements f_2 {
	final ConnectionSetupRunnable setup;

	ChatListenerAdapter(ConnectionSetupRunnable connectionsetuprunnable) {
		super();
		setup = connectionsetuprunnable;
	}

	@Override
	public void a(d.b.a.b_2 paramChat, boolean paramBoolean) {
		paramChat.a(new IncomingMessageListener(this));
	}

	
	
}
