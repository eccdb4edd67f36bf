/*
 * Runnable that ReconnectThread posts to the connection manager's handler when its sleep is
 * interrupted, passing the exception to the manager's error handler on that handler's thread.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

class InterruptedHandlerTask implements Runnable{
  final ReconnectThread reconnectThread;
	private final InterruptedException exception;
	InterruptedHandlerTask(ReconnectThread reconnectThread, InterruptedException e){
      this.reconnectThread = reconnectThread;
      this.exception = e;
    }
    @Override
    public void run() {
    	reconnectThread.connectionManager.getErrorHandler().handleException(exception);
    }
}
