/*
 * Makes one login attempt with the current passenger's phone number and password, and skips the
 * login when the shared connection already has a user.
 */
package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.model.Passenger;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Logs in to the IM server off the main thread and reports the result to the service handler
 */
class LoginThread extends Thread {
	final ServiceIm service;

	LoginThread(ServiceIm service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (XmppConnectionHolder.getConnection().getUser() == null) {
				Passenger passenger = service.app.getCurrentPassenger();
				// Concatenating with an empty string turns the phone number into a String whatever
				// its type.
				XmppConnectionHolder.getConnection().login(passenger.getPhoneNum() + "",
						passenger.getPassword());
				Log.i(ServiceIm.TAG, "newly logged in ");
			}else{
				Log.i(ServiceIm.TAG, "already Logged in ");
			}
			Log.i(ServiceIm.TAG, "Logged in as " + XmppConnectionHolder.getConnection().getUser())	;

			// The available presence is sent and the connection listener is attached on both
			// paths, after a new login and when already logged in.
			Presence presence = new Presence(Presence.Type.available);
		    XmppConnectionHolder.getConnection().sendPacket(presence);
		   XmppConnectionHolder.getConnection().addConnectionListener(service.connectionListener);	
			Log.i(ServiceIm.TAG, "---loginInstantMessenger Result:OK---");
			// 221 is sent only after every step above succeeds; any exception, XMPP or otherwise,
			// sends 222 instead, so each run sends exactly one of the two.
			service.handler.sendEmptyMessage(221);
		} catch (XMPPException e) {
			service.handler.sendEmptyMessage(222);
		} catch (Exception e) {
			service.handler.sendEmptyMessage(222);
		}
	}
}
