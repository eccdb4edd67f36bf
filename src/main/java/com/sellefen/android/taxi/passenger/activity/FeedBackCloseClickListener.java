/*
 * Click handler that closes the feedback page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class FeedBackCloseClickListener implements View.OnClickListener {
	final ActivityFeedBack feedBack;

	FeedBackCloseClickListener(ActivityFeedBack feedBack) {
		this.feedBack = feedBack;
	}

	@Override
	public void onClick(View v) {
		feedBack.finish();
	}
}
