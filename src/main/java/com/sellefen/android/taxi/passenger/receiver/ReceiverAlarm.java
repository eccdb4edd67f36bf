/*
 * Handles a fired alarm broadcast by showing the app's default notification and an alert dialog
 * with the alarm text, then cancelling the alarm for the reservation carried in the intent.
 */
package com.sellefen.android.taxi.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ReceiverAlarm extends BroadcastReceiver implements AppConstants {
	MyApp app;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (MyApp) context.getApplicationContext();
		app.showDefaultNotification();
		String alarmContent = intent.getStringExtra("alarm_content");
		int reservationId = intent.getIntExtra("alarm_reservation_id", 0);
		app.showAlertDialog(alarmContent);
		// 0 is the fallback when the extra is absent, so an alarm without a reservation id is
		// still shown but nothing is cancelled.
		if (reservationId != 0) {
			app.cancelAlarm(reservationId);
		}
	}
}
