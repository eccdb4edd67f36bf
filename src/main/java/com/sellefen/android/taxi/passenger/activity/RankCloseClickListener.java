/*
 * Finishes ActivityRankList when the attached view is clicked, without setting any result.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class RankCloseClickListener implements View.OnClickListener {

	final ActivityRankList activity;

	RankCloseClickListener(final ActivityRankList activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
