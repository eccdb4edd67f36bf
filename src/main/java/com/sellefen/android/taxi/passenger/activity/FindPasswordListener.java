/*
 * Click handler for ActivityLogin that only opens the find-password dialog; the clicked view is
 * ignored.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class FindPasswordListener implements View.OnClickListener {
	final ActivityLogin loginActivity;
	
	FindPasswordListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.showFindPasswordDialog();								
	}
}
