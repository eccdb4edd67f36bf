/*
 * Runnable wrapper that calls startConnection on the given notification service when run.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

class ConnectionStarterTask implements Runnable {
	final NotificationService service;
	ConnectionStarterTask(NotificationService service) {
		this.service = service;
	}
	public void run() {
		service.startConnection();
	}
}
