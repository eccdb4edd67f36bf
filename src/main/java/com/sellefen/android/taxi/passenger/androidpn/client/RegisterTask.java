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
			d.b.a.b.o reg = new d.b.a.b.o();
            d.b.a.a.a_2 collector = new d.b.a.a.a_2(new d.b.a.a.c_2(reg.j()), new d.b.a.a.d_2(d.b.a.b.d_2.class));
            RegisterCallback rc = new RegisterCallback(this, userName, password);
            connectionManager.connection.a( rc, collector);
            reg.a(d.b.a.b.e.b);
            reg.a("username", userName);
            reg.a("password", password);     
            connectionManager.connection.a(reg);
		} else {
			// Already registered
			Log.i(ConnectionManager.TAG, "Account registered already");
			connectionManager.onRegistered();
		}
    }

}
