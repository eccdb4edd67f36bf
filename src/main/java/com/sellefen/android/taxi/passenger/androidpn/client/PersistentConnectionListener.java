/*
 * Connection listener attached after login. When the connection closes on an error, it disconnects
 * what is left and hands recovery to ConnectionManager's single reconnection thread. The other
 * callbacks only log.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;

/**
 * This listener starts the ReconnectThread when the push connection fails.
 */
class PersistentConnectionListener implements ConnectionListener {

	private static final String TAG = LogTags.tagFor(PersistentConnectionListener.class);

	final ConnectionManager connectionManager;

	PersistentConnectionListener(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void connectionClosed() {
		Log.d(TAG, "connectionClosed()...");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.d(TAG, "connectionClosedOnError()...");
		// Disconnects first, so the reconnection thread starts from a closed connection. A normal
		// close through connectionClosed never reconnects.
		if (connectionManager.getConnection() != null
				&& connectionManager.getConnection().isConnected()) {
			connectionManager.getConnection().disconnect();
		}
		connectionManager.startReconnectionThread();
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.d(TAG, "reconnectingIn()...");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		handleException(e);
	}

	@Override
	public void reconnectionSuccessful() {
		Log.d(TAG, "reconnectionSuccessful()...");
	}

	/**
	 * Also reached from reconnectionFailed. It logs and starts nothing.
	 */
	public void handleException(Exception e) {
		Log.d(TAG, "reconnectionFailed()...", e);
	}

}
