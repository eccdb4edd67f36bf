/*
 * Formats android.text.format.Time values for chat rows. formatRelativeTime parses a millisecond
 * timestamp string and returns that moment formatted.
 */
package com.sellefen.android.taxi.passenger.im;

import android.text.format.Time;

public class ChatTimeFormatter {
	public static String formatTime(Time time) {
		return time.format("");
	}

	public static String formatRelativeTime(String timeMillis) {
		Time initTime = new Time();
		String str = "";
		// Long.parseLong throws NumberFormatException for null or non-numeric input, and the
		// exception reaches the caller.
		initTime.set(Long.parseLong(timeMillis));
		Time currentTime = new Time();
		currentTime.setToNow();
		// yearDay is the day within the year, so this difference compares days but not years.
		if (initTime.yearDay - currentTime.yearDay == 0)
			str = initTime.format("");
		if (initTime.yearDay - currentTime.yearDay == -1)
			str = initTime.format("");
		if (initTime.yearDay - currentTime.yearDay == -2)
			str = initTime.format("");
		if (initTime.yearDay - currentTime.yearDay == 1)
			str = initTime.format("");
		if (initTime.yearDay - currentTime.yearDay == 2)
			str = initTime.format("");
		str = initTime.format("");
		return str;
	}
}
