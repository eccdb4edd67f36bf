package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;

public class XmppConnectionHolder implements AppConstants {
	private static final String TAG = LogTag.getLogTag(XmppConnectionHolder.class);
	private static  d.b.a.am connection = null;

	public static d.b.a.am getConnection() {
		if (connection == null){
		openConnection();
		}
		return connection;
	}

	public static void closeConnection() {
		if (connection != null) {
			connection.j();
			connection = null;
		}
	}

	private static void openConnection() {

		try {
			//configuration: host, port

			d.b.a.j config = new d.b.a.j("",5225);
			connection =new d.b.a.am(config);
			connection.v(); 
		
			Log.i(TAG, "XmppTool openConnection successfully");
		} catch (d.b.a.an e) {
			Log.i(TAG, "XmppTool openConnection error");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
