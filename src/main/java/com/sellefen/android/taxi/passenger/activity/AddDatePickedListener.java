package com.sellefen.android.taxi.passenger.activity;

import android.app.DatePickerDialog;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.DatePicker;

class AddDatePickedListener implements DatePickerDialog.OnDateSetListener {
	final ActivityReservationAdd addActivity;

	AddDatePickedListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String month = (monthOfYear + 1) + "";
		if (month.length() == 1) {
			month = "0" + month;
		}

		// DatePicker months are 0-based like Time.month, so monthOfYear passes through unchanged;
		// hour and minute are kept.
		addActivity.reservationTime.set(addActivity.reservationTime.second,
				addActivity.reservationTime.minute,
				addActivity.reservationTime.hour, dayOfMonth, monthOfYear,
				year);

		Time today = new Time();
		today.setToNow();
		// Midnight today, so an earlier time on today's date still passes here.
		today.set(0, 0, 0, today.monthDay, today.month, today.year);

		// Counts from midnight today, so today, tomorrow and the day after pass; e.g. picking the 15th
		// on the 12th is rejected, and so is a day in a later month.
		if(today.after(addActivity.reservationTime) || addActivity.reservationTime.toMillis(false) - today.toMillis(false) >= 3 * DateUtils.DAY_IN_MILLIS){
			addActivity.app.showToast("约台日期只能在当天起48小时内");
			addActivity.initDefaultTime();
		}
	}
}
