package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import d.b.a.am;
import d.b.a.an;

class ConnectTask implements Runnable {

  final ConnectionManager connection;

  final ConnectionManager owner;

  ConnectTask(ConnectionManager connection) {
    this.connection = connection;
    owner = connection;
  }

  @Override
  public void run() {
    Log.i(ConnectionManager.TAG, "ConnectTask.run()...");

    // Both branches end in onTaskFinished, even after a failed connect, so queued tasks are never
    // held.
    if (!owner.isConnected()) {
      // Create the configuration for this new connection
      d.b.a.j connConfig = new d.b.a.j(
          connection.host, connection.port);

      connConfig.a(d.b.a.k.required);
      connConfig.c(false);
      connConfig.b(false);

      am con = new am(connConfig);
      // The reference is stored before con.v() runs, so the owner holds it even when that call
      // throws an.
      owner.setConnection(con); // save the reference of XMPPConnection
      try {
        con.v();
        Log.i(ConnectionManager.TAG, "XMPP connected successfully");

        // Register the notification IQ parser for the androidpn namespace
        d.b.a.c.c_2.a().a("notification", "androidpn:iq:notification", new NotificationParser());
      } catch (an xe) {
        Log.e(ConnectionManager.TAG, "XMPP connection failed11", xe);
      }
      owner.onTaskFinished();
    } else {
      Log.i(ConnectionManager.TAG, "XMPP connected already");
      owner.onTaskFinished();
    }
  }
}
