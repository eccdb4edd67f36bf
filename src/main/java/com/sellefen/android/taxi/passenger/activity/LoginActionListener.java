package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class LoginActionListener implements View.OnClickListener {
	final ActivityLogin loginActivity;
	
	LoginActionListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.showFindPasswordDialog();								
	}
}
