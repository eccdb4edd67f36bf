package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

public class ReconnectThread extends Thread {

  /**
   * LogCat tag
   */
  private static final String TAG = LogTags.tagFor(ReconnectThread.class);
  
  final ConnectionManager connectionManager;

  private int attempts;

  ReconnectThread(ConnectionManager connectionManager) {
    this.connectionManager = connectionManager;
    attempts = 0;
  }
  
  /**
   * Get the next reconnect interval.
   * Up to 7 previous attempts: 10s
   * 8 to 13 previous attempts: 1min
   * 14 to 20 previous attempts: 5min
   * More than 20 previous attempts: 10min
   *  
   * @return How many seconds to wait before reconnecting
   */
  private int getReconnectDelay(){
    // attempts counts completed connect() calls. For example, 8 attempts wait 60 s, 14 wait 300 s,
    // and 21 wait 600 s.
    if(attempts > 20) {
      return 600;
    } else if(attempts > 13) {
      return 300;
    } else if(attempts > 7) {
      return 60;
    }
    return 10;
  }

  @Override
  public void run() {
    try {
      // attempts never resets in this loop, so the delay only grows for the life of this thread.
      while (! isInterrupted()) {
        Log.d(TAG, "Trying to reconnect in " + getReconnectDelay()
            + " seconds");
        sleep(getReconnectDelay() * 1000L);
        connectionManager.connect();
        attempts++;
      }
    } catch (InterruptedException e) {
      // An interrupt during sleep is handed to the error handler on the connection's Handler
      // thread, not on this thread.
      connectionManager.getHandler().post(new InterruptedHandlerTask(this, e));
    }
  }
}
