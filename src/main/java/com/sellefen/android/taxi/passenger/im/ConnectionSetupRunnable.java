package com.sellefen.android.taxi.passenger.im;

/**
 * setup listeners for messages
 */
class ConnectionSetupRunnable implements Runnable {
	final ServiceIm service;

	ConnectionSetupRunnable(ServiceIm _t) {
		service = _t;
	}

	@Override
	public void run() {
		service.session = XmppConnectionHolder.getConnection().getChatManager();
		if (service.messenger == null) {
			service.messenger = new ChatListenerAdapter(this);
		}
		service.session.removeChatListener(service.messenger);
		service.session.addChatListener(service.messenger);
	}
}
