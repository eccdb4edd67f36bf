package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.view.View;

class ShowMyCallerOkListener implements View.OnClickListener {
	final ActivityShowMyCaller caller;

	ShowMyCallerOkListener(ActivityShowMyCaller msg) {
		super();
		this.caller = msg;
	}
	@Override
	public void onClick(View arg0) {
		caller.setResult(Activity.RESULT_OK);
		caller.finish();
	}

}
