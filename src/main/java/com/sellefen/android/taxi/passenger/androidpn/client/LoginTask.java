/*
 * Last step of the connect sequence. It logs in with the account stored by the register step, then
 * attaches the error handler and the notification listener to the connection.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;

/**
 * This logs the push account in and starts listening for notifications.
 */
class LoginTask implements Runnable {

	final ConnectionManager connectionManager;

	LoginTask(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void run() {
		Log.i(ConnectionManager.TAG, "LoginTask.run()...");
		// An already authenticated connection skips the login, but the task still ends below.
		if (!connectionManager.isAuthenticated()) {
			try {
				// If no connection was set, getConnection() returns null and the generic catch
				// handles the failure.
				connectionManager.getConnection().login(connectionManager.getUsername(),
						connectionManager.getPassword(), ConnectionManager.RESOURCE);
				Log.d(ConnectionManager.TAG, "Loggedn in successfully");

				// Listeners are attached only after a successful login, so a failed login leaves
				// none on the connection.
				connectionManager.getConnection().addConnectionListener(connectionManager.getErrorHandler());
				connectionManager.getConnection().addPacketListener(connectionManager.getPacketListener(),
						new PacketTypeFilter(NotificationMessage.class));
			} catch (XMPPException e) {
				Log.e(ConnectionManager.TAG, "Failed to login to xmpp server", e);
				// the stored account may be gone from the server: register again on the next try
				connectionManager.saveAccount(null, null);
				connectionManager.startReconnectionThread();
			} catch (Exception e) {
				Log.e(ConnectionManager.TAG, "Failed to login to xmpp server", e);
				connectionManager.startReconnectionThread();
			}
		} else {
			Log.i(ConnectionManager.TAG, "Logged in already");
		}
		// Reached on every path, so the next queued task can start.
		connectionManager.onTaskFinished();
	}

}
