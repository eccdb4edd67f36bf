/*
 * Opens the system news screen from the main activity when the app reports a logged-in user.
 * Otherwise it shows a login prompt toast and opens the login screen instead.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class SystemNewsClickListener implements View.OnClickListener {
	final Activity01 mainActivity;
	
	SystemNewsClickListener(Activity01 activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!mainActivity.app.isLoggedIn()) {
			mainActivity.app.showToast("请登录！");
			Intent intent = new Intent(mainActivity, ActivityLogin.class);
			mainActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(mainActivity, ActivitySystemNews.class);
			mainActivity.startActivity(intent);
		}
	}

};
