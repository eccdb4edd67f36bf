/*
 * Logs the passenger out: finishes the account screen, stops ServiceIm if it is running, clears
 * cached chat messages and stored preferences, then opens ActivityLogin.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ServiceIm;

class LogoutListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	LogoutListener(ActivityAccount _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();

		String serviceClass = ServiceIm.class.getName();
		if (activity.app.isServiceRunning(serviceClass)) {
			// The stop intent names the service class and is limited to this package; it is sent
			// only when isServiceRunning reports the service active.
			Intent stopIm = new Intent(serviceClass).setPackage(activity.getPackageName());
			activity.stopService(stopIm);
		}
		
		activity.app.chatMessages.clear();
		activity.app.clearPreferences();
		Intent loginIntent = new Intent(activity, ActivityLogin.class);
		activity.startActivity(loginIntent);
	}
}
