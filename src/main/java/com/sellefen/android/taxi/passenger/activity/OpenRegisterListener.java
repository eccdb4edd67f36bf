/*
 * Switches from the login screen to ActivityRegister. The login activity is finished first, so
 * pressing back from registration does not return to it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {
	final ActivityLogin loginActivity;
	
	OpenRegisterListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(View v) {
		//关闭登陆页
		loginActivity.finish();

		Intent intent = new Intent(loginActivity, ActivityRegister.class);								
		loginActivity.startActivity(intent);		
	}

}
