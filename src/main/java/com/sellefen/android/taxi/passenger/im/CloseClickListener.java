/*
 * Click listener that finishes the chat activity, which closes the chat screen when its view is
 * tapped.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ActivityChat activity;

	CloseClickListener(ActivityChat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
