/*
 * Unbound, sticky service that drives a once-per-second DriverComeTimeTask, which broadcasts the
 * elapsedSeconds counter kept here. The counter starts at 0 with each new service instance.
 */
package com.sellefen.android.taxi.passenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceDriverComeTimeLong extends Service implements AppConstants {
	private TimerTask tickTask;

	private Timer timer;
	MyApp app;
	int elapsedSeconds;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		app = (MyApp) getApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the task and the timer are cancelled and cleared, and the null checks make a
		// destroy before any start do nothing.
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TAXI_PASSENGER", "------------ServiceDriverComeTimeLong onStartCommand()");
		tickTask = new DriverComeTimeTask(this);
		timer = new Timer();
		// A delay of 0 sends the first broadcast at once, then one every 1000 ms.
		timer.schedule(tickTask, 0, 1000);
		return START_STICKY;
	}
}
