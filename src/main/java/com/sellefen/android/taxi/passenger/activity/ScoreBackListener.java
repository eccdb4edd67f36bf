/*
 * Closes the score screen on a click of the return button by finishing the ActivityScore it holds.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Return button listener
 */
class ScoreBackListener implements View.OnClickListener {
	final ActivityScore score;

	ScoreBackListener(ActivityScore score) {
		super();
		this.score = score;
	}

	@Override
	public void onClick(View v) {
		this.score.finish();
	}

}
