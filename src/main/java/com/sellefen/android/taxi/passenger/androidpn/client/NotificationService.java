/*
 * Android service that owns the push client's single-thread executor, task submitter, task counter
 * and ConnectionManager, all built in onCreate. onCreate then submits ConnectionStarterTask.
 * startConnection registers the notification receiver and submits the task that starts ServiceIm.
 * onDestroy unregisters the receiver and submits the stop task before the service ends.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * The push service: it keeps the push connection and starts ServiceIm (StartImServiceTask);
 * notifications reach NotificationReceiver, registered here.
 */
public class NotificationService extends Service {

	static final String TAG = LogTags.tagFor(NotificationService.class);

	private ExecutorService executor;

	private TaskSubmitter taskSubmitter;

	private TaskCounter taskCounter;

	private ConnectionManager connectionManager;

	private NotificationReceiver notificationReceiver;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate()...");
		// A single-thread executor runs whatever it is given one at a time, in order.
		executor = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this, this);
		taskCounter = new TaskCounter(this, this);
		notificationReceiver = new NotificationReceiver();
		// Built after the submitter and counter, which its task methods reach through the getters
		// below.
		connectionManager = new ConnectionManager(this);

		taskSubmitter.submitTask(new ConnectionStarterTask(this));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so after a kill the system recreates the service and may call this again with a
		// null intent, which is ignored here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()...");
		unregisterReceiver(notificationReceiver);
		taskSubmitter.submitTask(new StopImServiceTask(this));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can't be bound; it can only be started.
		return null;
	}

	public void startConnection() {
		Log.d(TAG, "startConnection()...");
		// Uses the same action string that NotificationPacketListener broadcasts.
		registerReceiver(notificationReceiver, new IntentFilter("org.androidpn.client.SHOW_NOTIFICATION"));
		taskSubmitter.submitTask(new StartImServiceTask(this));
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskCounter getTaskCounter() {
		return taskCounter;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

}
