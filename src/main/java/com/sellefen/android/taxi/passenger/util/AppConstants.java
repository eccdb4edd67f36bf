/*
 * Shared constants for classes that implement this interface, which also inherit the _ID and
 * _COUNT column names from BaseColumns.
 */
package com.sellefen.android.taxi.passenger.util;

import android.provider.BaseColumns;

import java.io.File;

/**
 * The interface of App constants.
 */
public interface AppConstants extends BaseColumns {
	/** The map data path. */
	public static final String MAP_DATA_PATH = File.separator + "mnt" + File.separator + "sdcard" + File.separator
			+ "BaiduMapSdk" + File.separator + "Mapdata";

	public static final String APK_PATH = File.separator + "mnt" + File.separator + "sdcard" + File.separator + "sellefen_passenger.apk";

	/**
	 * Interface fields are implicitly final, so this reference is fixed but both array elements
	 * can still be changed.
	 */
	public static double[] DEFAULT_LOCATION = new double[] { 114.064493, 22.548457 };
}
