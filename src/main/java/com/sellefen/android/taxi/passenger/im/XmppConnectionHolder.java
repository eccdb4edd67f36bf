package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;

public class XmppConnectionHolder implements AppConstants {
	private static final String TAG = LogTag.getLogTag(XmppConnectionHolder.class);
	private static  org.jivesoftware.smack.XMPPConnection connection = null;

	public static org.jivesoftware.smack.XMPPConnection getConnection() {
		org.jivesoftware.smack.XMPPConnection current = connection;
		if (current == null){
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

			org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration(com.sellefen.android.taxi.passenger.util.MyApp.getAppContext().getString(com.sellefen.android.taxi.passenger.R.string.xmpp_host),5225);
			connection =new org.jivesoftware.smack.XMPPConnection(config);
			connection.connect(); 
		
			Log.i(TAG, "XmppTool openConnection successfully");
		} catch (org.jivesoftware.smack.XMPPException e) {
			Log.i(TAG, "XmppTool openConnection error");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
