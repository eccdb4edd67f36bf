/*
 * Runnable that closes the manager's XMPP connection if it is connected, first detaching the
 * manager's packet listener from it, and then reports completion to the manager.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

 class TerminateConnectionTask implements Runnable {

    final ConnectionManager connectionManager;

    final ConnectionManager owner;

    TerminateConnectionTask(ConnectionManager connectionManager) {
      this.connectionManager = connectionManager;
      owner = connectionManager;
    }

    @Override
    public void run() {
      // When not connected, nothing is closed, but the task still reaches onTaskFinished so that
      // the manager is notified either way.
      if (owner.isConnected()) {
        Log.d(ConnectionManager.TAG,
            "terminatePersistentConnection()... run()");
        owner.getConnection().removePacketListener(owner.getPacketListener());
        owner.getConnection().disconnect();
      }

      // Notify the next task should be submitted after this one is finished.
      owner.onTaskFinished();
    }
  }
