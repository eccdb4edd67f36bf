/*
 * Leaves the account screen by finishing ActivityAccount, without starting the user-info update
 * that the save-and-close listener runs.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AccountCloseListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	AccountCloseListener(ActivityAccount _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
