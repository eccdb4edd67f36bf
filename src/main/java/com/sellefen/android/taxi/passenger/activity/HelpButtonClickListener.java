/*
 * Opens the help screen for a logged-in user; otherwise it shows a login prompt toast and opens
 * the login screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpButtonClickListener implements View.OnClickListener {
	final Activity01 activity;

	HelpButtonClickListener(Activity01 activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (activity.app.isLoggedIn()) {
			Intent intent = new Intent(activity, ActivityHelp.class);
			activity.startActivity(intent);
		} else {
			activity.app.showToast("请登录！");
			Intent intent = new Intent(activity, ActivityLogin.class);
			activity.startActivity(intent);
		}
	}
}
