/*
 * Closes the account screen, first starting UpdateUserInfoTask on a new thread when a preference
 * listener has set the activity's modified flag.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

import com.sellefen.android.taxi.passenger.util.UpdateUserInfoTask;

class AccountSaveAndCloseListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	AccountSaveAndCloseListener(ActivityAccount _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.modified) {
			// The update runs on its own thread, so finish() below does not wait for it.
			new Thread(new UpdateUserInfoTask(activity)).start();
		}
		activity.finish();
	}
}
