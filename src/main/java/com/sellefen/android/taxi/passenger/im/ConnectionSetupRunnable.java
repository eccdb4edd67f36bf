/*
 * Binds the service's chat manager to the current shared connection and registers a
 * ChatListenerAdapter on it. The adapter is created on the first run and reused after that.
 */
package com.sellefen.android.taxi.passenger.im;

/**
 * setup listeners for messages
 */
class ConnectionSetupRunnable implements Runnable {
	final ServiceIm service;

	ConnectionSetupRunnable(ServiceIm service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.chatManager = XmppConnectionHolder.getConnection().getChatManager();
		if (service.chatListener == null) {
			service.chatListener = new ChatListenerAdapter(this);
		}
		// Removing the listener first means a rerun re-registers the same object instead of adding
		// it a second time.
		service.chatManager.removeChatListener(service.chatListener);
		service.chatManager.addChatListener(service.chatListener);
	}
}
