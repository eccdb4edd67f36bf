package com.sellefen.android.taxi.passenger.im;

import android.text.format.Time;

public class ChatTimeFormatter {
	public static String formatTime(Time paramTime) {
		String str = paramTime.format("");
		return str;
	}

	public static String formatRelativeTime(String paramString) {
		Time initTime = new Time();
		String str = "";
		initTime.set(Long.parseLong(paramString));
		Time currentTime = new Time();
		currentTime.setToNow();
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
