/*
 * Click handler for the profile entry. A passenger id of 0 counts as logged out and sends the user
 * to ActivityLogin with a toast; any other id opens MyProfile.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpProfileClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpProfileClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		if (help.app.getPassengerId() == 0) {
			help.app.showToast("请登录！");
			Intent intent = new Intent(help, ActivityLogin.class);
			help.startActivity(intent);
		} else {
			Intent intent = new Intent(help, MyProfile.class);
			help.startActivity(intent);
		}
	}
}
