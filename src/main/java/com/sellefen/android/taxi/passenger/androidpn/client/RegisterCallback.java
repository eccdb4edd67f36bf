/*
 * Waits for the answer to one registration that RegisterTask made with a chosen user name and
 * password. A success, or error 409, stores that account and ends the register task through
 * onRegistered. Any other error ends it through onTaskFinished without storing anything.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * This listener takes the server's answer to the registration sent by RegisterTask.
 */
class RegisterCallback implements PacketListener {

	final RegisterTask task;

	private final String userName;

	private final String password;

	RegisterCallback(RegisterTask task, String userName, String password) {
		this.task = task;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void processPacket(Packet packet) {
		Log.d(ConnectionManager.TAG, "RegisterTask.PacketListener.processPacket().....");
		// Non-IQ packets, and IQ types other than RESULT or ERROR, match neither branch and don't
		// end the task.
		if (packet instanceof IQ) {
			IQ response = (IQ) packet;
			// 409: the account exists already, as the user name never changes
			if (response.getType() == IQ.Type.RESULT
					|| (response.getType() == IQ.Type.ERROR && response.getError() != null
							&& response.getError().getCode() == 409)) {
				// Saved before onRegistered, so the login task queued next finds the credentials.
				task.connectionManager.saveAccount(userName, password);
				Log.d(ConnectionManager.TAG, "Account registered: " + userName);
				task.connectionManager.onRegistered();
			} else if (response.getType() == IQ.Type.ERROR) {
				Log.e(ConnectionManager.TAG, "Unknown error while registering XMPP account! "
						+ response.getError());
				task.connectionManager.onTaskFinished();
			}
		}
	}

}
