/*
 * On click, it sets RESULT_OK on ActivityShowMyCaller before finishing it, so the activity that
 * started it for a result receives OK.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.view.View;

class ShowMyCallerOkListener implements View.OnClickListener {
	final ActivityShowMyCaller caller;

	ShowMyCallerOkListener(ActivityShowMyCaller caller) {
		super();
		this.caller = caller;
	}
	@Override
	public void onClick(View arg0) {
		caller.setResult(Activity.RESULT_OK);
		caller.finish();
	}

}
