/*
 * finish only marks ActivityRegister to close, so the following startActivity still launches
 * ActivityLogin, and back does not return to the register screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class RegisterLoginClickListener implements View.OnClickListener {

	final ActivityRegister activity;

	RegisterLoginClickListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
		Intent intent = new Intent(activity, ActivityLogin.class);
		activity.startActivity(intent);
	}

}
