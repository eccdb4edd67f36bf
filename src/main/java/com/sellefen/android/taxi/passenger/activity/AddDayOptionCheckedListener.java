/*
 * Moves the reservation's date to today, tomorrow or the day after when a day option is checked,
 * keeping its hour, minute and second. If the resulting time is already past, a toast warns the
 * user and the time label is reset.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RadioGroup;

import com.sellefen.android.taxi.passenger.R;

class AddDayOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ActivityReservationAdd addActivity;

	AddDayOptionCheckedListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Time now = new Time();
		now.setToNow();
		int day = 0;
		// Any other checked id, including a today option, leaves day at 0, so the date becomes
		// today's.
		switch (checkedId) {
		case R.id.use_date_the_day_after_tomorrow:
			day = 2;
			break;
		case R.id.use_date_tomorrow:
			day = 1;
			break;
		}

		// Whole days are added in milliseconds, and then only the date fields of the result are
		// copied into reservationTime.
		now.set(now.toMillis(false) + day * DateUtils.DAY_IN_MILLIS);
		addActivity.reservationTime.set(addActivity.reservationTime.second,
				addActivity.reservationTime.minute,
				addActivity.reservationTime.hour, now.monthDay, now.month,
				now.year);

		Time dateDetail = new Time();
		dateDetail.setToNow();
		if (addActivity.reservationTime.before(dateDetail)) {
			addActivity.app.showToast("约台时间只能在现在起15分钟后，48小时内");
			addActivity.setDefaultTimeLabel();
		}

	}
}
