/*
 * Immutable value of five plain ints with no range checks; its only behavior is formatting them in
 * toString.
 */
package com.example.timepicker.model;

import java.util.Locale;

/**
 * A date and a time of day to the minute, as picked in a TimePicker. toString() gives
 * "yyyy-MM-dd HH:mm".
 */
public class DateTime
{
    private final int year;
    /** 1-12 */
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;

    public DateTime(int year, int month, int day, int hour, int minute)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the digits ASCII whatever the default locale is, and zero padding turns
        // hour 9, minute 5 into "09:05".
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }
}
