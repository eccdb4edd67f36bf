/*
 * Opens ActivityType from the account screen for a result; request code 102 identifies that result
 * when it returns to ActivityAccount.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class TypeSelectListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	TypeSelectListener(ActivityAccount activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityType.class);
		activity.startActivityForResult(intent, 102);
	}
}
