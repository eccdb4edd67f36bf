/*
 * Reacts to Smack connection events for the IM service. A normal close while the app reports a
 * logged-in user, or any close on error, disconnects the shared connection if it is still
 * connected and then starts the service's relogin thread. The reconnection callbacks only log, and
 * the countdown callback does nothing.
 */
package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 
 * A listener class for monitoring connection closing and reconnection events.
 * 
 */
public class ImConnectionListener implements ConnectionListener{

	private final static String TAG = LogTag.getLogTag(ImConnectionListener.class);
	private final ServiceIm service;
	private MyApp app;
  

	public ImConnectionListener(final ServiceIm service,  MyApp app) {
	  this.app = app;
		this.service = service;
	}

	// connection closed
	@Override
	public void connectionClosed() {	
		Log.d(TAG, "connectionClosed()...");
          // When the app does not report a logged-in user, a normal close does nothing beyond the
          // log line, so no relogin starts.
          if(app.isLoggedIn()){
    		if (XmppConnectionHolder.getConnection() != null && XmppConnectionHolder.getConnection().isConnected()) {
    			XmppConnectionHolder.closeConnection();
    			XmppConnectionHolder.getConnection().disconnect();
    		}
    		service.startReLoginThread();
          }
	}

	// connection closed on error
	@Override
	public void connectionClosedOnError(Exception e) {
		// A close on error always starts relogin, whether or not a user is logged in.
		Log.d(TAG, "connectionClosedOnError()...");
		if (XmppConnectionHolder.getConnection()!= null && XmppConnectionHolder.getConnection().isConnected()) {
			XmppConnectionHolder.closeConnection();
			XmppConnectionHolder.getConnection().disconnect();
		}
		// Relogin starts even when the connection was already disconnected, because only the
		// teardown depends on the check above.
		service.startReLoginThread();

	}

	// login again succeeded
	@Override
	public void reconnectionSuccessful() {
		Log.d(TAG, "reLoginSuccessful()...");

	}

	// login again failed
	@Override
	public void reconnectionFailed(Exception e) {
		// This callback is also reached from ReLoginInterruptHandler when the relogin thread is
		// interrupted; it only logs.
		Log.d(TAG, "reLoginFailed()...");

	}

	@Override
	public void reconnectingIn(int seconds) {
	}

}
