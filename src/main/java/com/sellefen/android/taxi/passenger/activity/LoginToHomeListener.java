/*
 * Leaves the login screen for Activity01; FLAG_ACTIVITY_CLEAR_TOP makes an Activity01 already in
 * the task come forward, with the activities above it finished.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class LoginToHomeListener implements View.OnClickListener {
	final ActivityLogin loginActivity;
	
	LoginToHomeListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.finish();
		Intent intent = new Intent(loginActivity, Activity01.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginActivity.startActivity(intent);
	}

}
