/*
 * Builds log tags by prefixing a class's simple name with a fixed app prefix; an anonymous class
 * has an empty simple name, which leaves only the prefix.
 */
package com.sellefen.android.taxi.passenger.util;

/**
 * To figure out which class the log is.
 */
public class LogTag implements AppConstants {

	/**
	 * To get the simple name of a class to generate a log tag.
	 * 
	 * @param c
	 *            The class like CommonUtil.class.
	 * @return The fixed form of log tag: TAXI_PASSENGER_CommonUtil.
	 */
	@SuppressWarnings("unchecked")
	public static String getLogTag(java.lang.Class c) {
		return "TAXI_PASSENGER_" + c.getSimpleName();
	}

}
