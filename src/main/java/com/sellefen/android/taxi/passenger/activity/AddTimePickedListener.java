/*
 * Applies a picked hour and minute to the reservation, keeping its date and second, and shows the
 * time as HH:mm in the time field. A time outside the allowed window brings a toast and resets the
 * label.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.widget.TimePicker;

class AddTimePickedListener implements TimePickerDialog.OnTimeSetListener {
	final ActivityReservationAdd addActivity;

	AddTimePickedListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {

		// Zero padding turns 9 and 5 into 09:05.
		String hour = hourOfDay + "";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}

		String minute = minutes + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		addActivity.useTimeEdit.setText(hour + ":" + minute);

		addActivity.reservationTime.set(addActivity.reservationTime.second,
				minutes, hourOfDay, addActivity.reservationTime.monthDay,
				addActivity.reservationTime.month,
				addActivity.reservationTime.year);

		// 172800000 ms is 48 hours and 900000 ms is 15 minutes; both bounds pass, so exactly 15
		// minutes ahead is accepted.
		Time dateDetail = new Time();
		dateDetail.setToNow();

		// must be between 15 minutes and 48 hours from now
		if (dateDetail.after(addActivity.reservationTime)
				|| (addActivity.reservationTime.toMillis(false) - dateDetail
						.toMillis(false) > 172800000L)
				|| (addActivity.reservationTime.toMillis(false) - dateDetail
						.toMillis(false) < 900000L)) {
			addActivity.app.showToast("约台时间只能在现在起15分钟后，48小时内");
			addActivity.setDefaultTimeLabel();
		}
	}
}
