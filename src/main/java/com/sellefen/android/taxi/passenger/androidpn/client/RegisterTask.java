/*
 * Sends an XMPP in-band registration request for the stored username when the connection manager
 * reports no registration yet, and otherwise reports straight back to the manager. A
 * RegisterCallback is attached before the packet goes out. It is filtered to IQ packets with this
 * request's packet ID, so only the server's reply to this request reaches it.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.TagUtils;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

/**
 * This class is to manage the registration task for new account.
 */
class RegisterTask implements Runnable {

    final ConnectionManager connectionManager;

    RegisterTask(ConnectionManager connectionManager ) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void run() {
		Log.i(ConnectionManager.TAG, "RegisterTask.run()...");
		if (!connectionManager.isRegistered()) {
			Log.d(ConnectionManager.TAG, "****************user not registered ....");
			String userName = connectionManager.settings.getUsername();
			// The password is not stored anywhere; it is computed from the username by
			// TagUtils.signWithSecret each time this runs.
			String password = TagUtils.signWithSecret(userName);
			Registration registration = new Registration();
            // The filter uses this Registration's own packet ID. The listener is added before
            // sendPacket so that a quick reply cannot arrive with no one listening.
            AndFilter filter = new AndFilter(new PacketIDFilter(registration.getPacketID()), new PacketTypeFilter(IQ.class));
            RegisterCallback callback = new RegisterCallback(this, userName, password);
            connectionManager.connection.addPacketListener( callback, filter);
            registration.setType(IQ.Type.SET);
            registration.setAttributes(new java.util.HashMap<String, String>());
            registration.getAttributes().put("username", userName);
            registration.getAttributes().put("password", password);     
            connectionManager.connection.sendPacket(registration);
		} else {
			// Already registered
			Log.i(ConnectionManager.TAG, "Account registered already");
			// Hands control back to the manager with no network round trip.
			connectionManager.onRegistered();
		}
    }

}
