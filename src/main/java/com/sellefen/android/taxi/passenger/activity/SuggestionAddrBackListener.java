/*
 * Handles the return button by finishing ActivitySuggestionAddr without setting any result here,
 * so no chosen address is passed back.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * Return button listener
 */
class SuggestionAddrBackListener implements View.OnClickListener {
	final ActivitySuggestionAddr addr;

	SuggestionAddrBackListener(ActivitySuggestionAddr addr) {
		super();
		this.addr = addr;
	}

	@Override
	public void onClick(View v) {
		addr.finish();
	}

}
