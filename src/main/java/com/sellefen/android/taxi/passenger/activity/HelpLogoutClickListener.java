/*
 * Logout handler. It closes the help page, stops the ServiceIm service if it is running, clears
 * the stored chat messages and preferences, and opens ActivityLogin.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ServiceIm;

class HelpLogoutClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpLogoutClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		help.finish();
		String serviceName = ServiceIm.class.getName();
		if (help.app
				.isServiceRunning(serviceName)) {
			// The stop intent names the service by its class name as the action and is limited to
			// this app's package, which Android requires for implicit service intents.
			Intent stopIntent = new Intent(serviceName).setPackage(help.getPackageName());
			help.stopService(stopIntent);
		}
		help.app.chatMessages.clear();
		help.app.clearPreferences();
		Intent intent = new Intent(help, ActivityLogin.class);
		help.startActivity(intent);
	}
}
