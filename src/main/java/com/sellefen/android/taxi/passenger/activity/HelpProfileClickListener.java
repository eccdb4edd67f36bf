package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpProfileClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpProfileClickListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(View v) {
		if (help.app.getPassengerId() == 0) {
			help.app.showToast("请登录！");
			Intent localIntent1 = new Intent(help, ActivityLogin.class);
			help.startActivity(localIntent1);
		} else {
			Intent localIntent2 = new Intent(help, MyProfile.class);
			help.startActivity(localIntent2);
		}
	}
}
