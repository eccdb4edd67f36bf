/*
 * Timer task that broadcasts the service's elapsedSeconds counter and then increments it, so
 * successive runs send 0, 1, 2 and so on.
 */
package com.sellefen.android.taxi.passenger.service;

import android.content.Intent;

import java.util.TimerTask;

class DriverComeTimeTask extends TimerTask {
	/**
	 * The counter lives on the service, so it persists from one run of this task to the next.
	 */
	final ServiceDriverComeTimeLong service;


	DriverComeTimeTask(ServiceDriverComeTimeLong service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.sellefen.android.taxi.passenger.action.driver_come_time_long");
		intent.putExtra("driver_come_time_long", service.elapsedSeconds);
		service.app.sendBroadcast(intent);
		service.elapsedSeconds++;
	}
}
