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
			org.jivesoftware.smack.packet.Registration reg = new org.jivesoftware.smack.packet.Registration();
            org.jivesoftware.smack.filter.AndFilter collector = new org.jivesoftware.smack.filter.AndFilter(new org.jivesoftware.smack.filter.PacketIDFilter(reg.getPacketID()), new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.IQ.class));
            RegisterCallback rc = new RegisterCallback(this, userName, password);
            connectionManager.connection.addPacketListener( rc, collector);
            reg.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
            reg.setAttributes(new java.util.HashMap<String, String>());
            reg.getAttributes().put("username", userName);
            reg.getAttributes().put("password", password);     
            connectionManager.connection.sendPacket(reg);
		} else {
			// Already registered
			Log.i(ConnectionManager.TAG, "Account registered already");
			connectionManager.onRegistered();
		}
    }

}
