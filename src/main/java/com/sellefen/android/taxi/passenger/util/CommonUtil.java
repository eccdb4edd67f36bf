/*
 * Static helpers that format numbers and dates, turn a date into a near-term label, parse date
 * strings and test for blank text, plus shared lookup tables. formatDate and parseDate both fall
 * back to the pattern yyyy-MM-dd through isBlank, so a pattern of "null" also selects the default.
 */
package com.sellefen.android.taxi.passenger.util;

import android.util.Base64;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

	public static String[] WEEK_DAY_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String formatNumber(double number, String pattern) {
		// Matches only NaN, whose string form is "NaN"; infinities still reach DecimalFormat.
		if ("NaN".equals(number + "")) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(pattern);
		return df.format(number);
	}
	
	public static String formatRelativeTime(Date d) {
		Date today = new Date();
		Calendar ct = Calendar.getInstance();
		ct.setTime(today);
		
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		
		// Only the day-of-month fields are subtracted. For example, today being the 14th and d
		// being the 15th gives 1, which is labelled as the next day with its HH:mm time.
		int dayCount = c.get(Calendar.DAY_OF_MONTH) - ct.get(Calendar.DAY_OF_MONTH);
		
		System.out.println("------dayCount:" + dayCount);
		
		String s = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String timeSection = sdf.format(d);
		
		// Negative counts and counts above 2 fall to the default case, which shows the full date
		// and time.
		switch (dayCount) {
		case 0:
			s = "今天 " + timeSection;
			break;
		case 1:
			s = "明天 " + timeSection;
			break;
		case 2:
			s = "后天 " + timeSection;
			break;
		default:
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = sdf.format(d);
			break;
		}
		
		return s;
	}

	/**
	 * To format the format of date object.
	 * 
	 * @param date
	 *            the date object which will be formated.
	 * @param pattern
	 *            the format pattern, if the pattern is blank, then the default
	 *            pattern "yyyy-MM-dd" would be set.
	 * @return the formated date String.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		if (isBlank(pattern)) {
			pattern = "yyyy-MM-dd";
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	/**
	 * Parse the string date value to a date object.
	 * 
	 * @param dateStr
	 *            the String date value.
	 * @param parttern
	 *            the date format pattern.
	 * @return the parsed date object.
	 */
	public static Date parseDate(String dateStr, String parttern) {
		if (isBlank(parttern)) {
			parttern = "yyyy-MM-dd";
		}
		// Checked after the pattern default, so a null or empty string returns null whatever the
		// pattern.
		if (dateStr == null || dateStr.equals("")) {
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat(parttern);
		Date date = null;
		try {
			// A parse failure is swallowed and null is returned, the same as for empty input.
			date = df.parse(dateStr);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * To check if the string is blank or not.
	 * 
	 * @param str
	 *            the String.
	 * @return TRUE if the string is blank or "null", FALSE if not.
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank, but "null" counts only as an exact match, so "
		// null " is not blank.
		return str == null || str.trim().equals("") || str.equals("null") ? true : false;
	}

	public static String[] PHONE_PREFIXES = new String[] { "133", "130", "131", "132", "153", "155", "156" };

	public static byte[] DEFAULT_KEY = Base64.decode("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4".getBytes(), Base64.DEFAULT);
}
