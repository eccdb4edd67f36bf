/*
 * Click handler that opens the help screen on top of the main activity; the clicked view is not
 * inspected.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class HelpClickListener implements OnClickListener {
	final Activity01 activity;

	HelpClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityHelp.class);
		activity.startActivity(intent);
	}
}
