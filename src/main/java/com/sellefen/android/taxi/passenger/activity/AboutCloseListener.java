/*
 * Closes the about screen when its close view is clicked, by finishing the owning ActivityAbout.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final ActivityAbout activity;
	
	AboutCloseListener(ActivityAbout _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
