package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * 
 * A listener class for monitoring connection closing and reconnection events.
 * 
 */
public class ImConnectionListener implements d.b.a.m{

	private final static String TAG = LogTag.getLogTag(ImConnectionListener.class);
	private final ServiceIm service;
	private MyApp app;
  

	public ImConnectionListener(final ServiceIm service,  MyApp app) {
	  this.app = app;
		this.service = service;
	}

	// connection closed
	@Override
	public void a() {	
		Log.d(TAG, "connectionClosed()...");
          if(app.isLoggedIn()){
    		if (XmppConnectionHolder.getConnection() != null && XmppConnectionHolder.getConnection().f()) {
    			XmppConnectionHolder.closeConnection();
    			XmppConnectionHolder.getConnection().j();
    		}
    		service.startConnectThread();
          }
	}

	// connection closed on error
	@Override
	public void a(Exception e) {
		Log.d(TAG, "connectionClosedOnError()...");
		if (XmppConnectionHolder.getConnection()!= null && XmppConnectionHolder.getConnection().f()) {
			XmppConnectionHolder.closeConnection();
			XmppConnectionHolder.getConnection().j();
		}
		service.startConnectThread();

	}

	// login again succeeded
	@Override
	public void b() {
		Log.d(TAG, "reLoginSuccessful()...");

	}

	// login again failed
	@Override
	public void b(Exception e) {
		Log.d(TAG, "reLoginFailed()...");

	}

}
