/*
 * Handles the return button by finishing the ActivityVoteDetail it was built with.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class VoteDetailBackListener implements View.OnClickListener {
	final ActivityVoteDetail detail;

	VoteDetailBackListener(ActivityVoteDetail activity) {
		super();
		this.detail = activity;
	}

	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
