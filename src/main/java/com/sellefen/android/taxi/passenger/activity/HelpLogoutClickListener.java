package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.im.ServiceIm;

class HelpLogoutClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpLogoutClickListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(View v) {
		help.finish();
		String str = ServiceIm.class.getName();
		if (help.app
				.isServiceRunning(str)) {
			Intent localIntent = new Intent(str).setPackage(help.getPackageName());
			help.stopService(localIntent);
		}
		help.app.chatMessages.clear();
		help.app.clearPreferences();
		Intent localIntent = new Intent(help, ActivityLogin.class);
		help.startActivity(localIntent);
	}
}
