package com.sellefen.android.taxi.passenger.androidpn.client;

/**
 * Commonly used log tags.
 * 
 */
public class LogTags {

	/** Makes a log tag for the given class */
	public static String tagFor(Class clazz) {
		// For NotificationParser this gives the tag Androidpn_NotificationParser.
		return "Androidpn_" + clazz.getSimpleName();
	}

}
