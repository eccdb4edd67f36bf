/*
 * Tracks network loss across connectivity broadcasts with a counter held in the application. A
 * connected state resets the counter to 0, and each disconnected broadcast raises it by one. The
 * not-available hint is shown only when the counter reaches 1 and this app's activity is on top.
 */
package com.sellefen.android.taxi.passenger.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ReceiverNetworkStatusChanged extends BroadcastReceiver implements AppConstants {
	MyApp app;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (MyApp) context.getApplicationContext();
		boolean isConnected = app.isNetworkConnected();
		if (isConnected) {
			// Resetting here is what lets the hint appear again after the next loss.
			app.setNetworkLossCount(0);
		} else {
			app.setNetworkLossCount(app.getNetworkLossCount() + 1);
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1);
			// only hint once, and only while the app is in the foreground (the list is empty when the app has no task)
			if (!tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals(app.getPackageName())) {
				// Only the first loss in a run shows the dialog. If that first loss happened in
				// the background, the count has already passed 1, so no hint appears until a
				// reconnect resets it.
				if (app.getNetworkLossCount()==1) {
					app.showAlertDialog(app.getResources().getString(R.string.network_not_available_hint));
				}
			}
		}
	}

}
