package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.TagUtils;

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
			String password = TagUtils.signWithSecret(userName);
			org.jivesoftware.smack.packet.Registration registration = new org.jivesoftware.smack.packet.Registration();
            org.jivesoftware.smack.filter.AndFilter filter = new org.jivesoftware.smack.filter.AndFilter(new org.jivesoftware.smack.filter.PacketIDFilter(registration.getPacketID()), new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.IQ.class));
            RegisterCallback callback = new RegisterCallback(this, userName, password);
            connectionManager.connection.addPacketListener( callback, filter);
            registration.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
            registration.setAttributes(new java.util.HashMap<String, String>());
            registration.getAttributes().put("username", userName);
            registration.getAttributes().put("password", password);     
            connectionManager.connection.sendPacket(registration);
		} else {
			// Already registered
			Log.i(ConnectionManager.TAG, "Account registered already");
			connectionManager.onRegistered();
		}
    }

}
