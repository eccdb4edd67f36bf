package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

class ConnectTask implements Runnable {

  final ConnectionManager connectionManager;

  final ConnectionManager owner;

  ConnectTask(ConnectionManager connectionManager) {
    this.connectionManager = connectionManager;
    owner = connectionManager;
  }

  @Override
  public void run() {
    Log.i(ConnectionManager.TAG, "ConnectTask.run()...");

    // Both branches end in onTaskFinished, even after a failed connect, so queued tasks are never
    // held.
    if (!owner.isConnected()) {
      // Create the configuration for this new connection
      ConnectionConfiguration connConfig = new ConnectionConfiguration(
          connectionManager.host, connectionManager.port);

      connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
      connConfig.setSASLAuthenticationEnabled(false);
      connConfig.setCompressionEnabled(false);

      XMPPConnection con = new XMPPConnection(connConfig);
      // The reference is stored before con.connect() runs, so the owner holds it even when that call
      // throws XMPPException.
      owner.setConnection(con); // save the reference of XMPPConnection
      try {
        con.connect();
        Log.i(ConnectionManager.TAG, "XMPP connected successfully");

        // Register the notification IQ parser for the androidpn namespace
        ProviderManager.getInstance().addIQProvider("notification", "androidpn:iq:notification", new NotificationParser());
      } catch (XMPPException xe) {
        Log.e(ConnectionManager.TAG, "XMPP connection failed11", xe);
      }
      owner.onTaskFinished();
    } else {
      Log.i(ConnectionManager.TAG, "XMPP connected already");
      owner.onTaskFinished();
    }
  }
}
