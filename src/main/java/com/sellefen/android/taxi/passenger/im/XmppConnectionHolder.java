/*
 * Keeps one static Smack connection that the IM classes share. getConnection opens it only when
 * the field is null. closeConnection disconnects it and clears the field, so the next request
 * opens a new connection.
 */
package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class XmppConnectionHolder implements AppConstants {
	private static final String TAG = LogTag.getLogTag(XmppConnectionHolder.class);
	/**
	 * Null until the first successful open and again after closeConnection; a connection that
	 * could not connect is not kept here.
	 */
	private static  XMPPConnection connection = null;

	public static XMPPConnection getConnection() {
		XMPPConnection current = connection;
		if (current == null){
		// If building the configuration or the connection throws, the field stays null; if
		// connect() throws, the field holds a connection that is not connected.
		openConnection();
		current = connection;
		// One that could not connect is handed out but not kept, so the next call tries again.
		if (current != null && !current.isConnected()) {
			connection = null;
		}
		}
		return current;
	}

	public static void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	private static void openConnection() {

		try {
			//configuration: host, port

			ConnectionConfiguration config = new ConnectionConfiguration(MyApp.getAppContext().getString(R.string.xmpp_host),5225);
			connection =new XMPPConnection(config);
			connection.connect(); 
		
			Log.i(TAG, "XmppTool openConnection successfully");
		} catch (XMPPException e) {
			Log.i(TAG, "XmppTool openConnection error");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
