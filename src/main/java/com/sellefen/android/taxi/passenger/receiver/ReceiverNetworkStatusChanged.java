package com.sellefen.android.taxi.passenger.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
			app.setGuideStep(0);
		} else {
			app.setGuideStep(app.getGuideStep() + 1);
			String currentPackageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0)).topActivity.getPackageName();
			// only hint once, and only while the app is in the foreground
			if (currentPackageName.equals(app.getPackageName())) {
				if (app.getGuideStep()==1) {
					app.showAlertDialog(app.getResources().getString(R.string.network_not_available_hint));
				}
			}
		}
	}

}
