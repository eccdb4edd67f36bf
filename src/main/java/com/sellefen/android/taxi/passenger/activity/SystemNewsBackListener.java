/*
 * Handles the return button by finishing the ActivitySystemNews it was given, which closes the
 * system news screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class SystemNewsBackListener implements View.OnClickListener {
	final ActivitySystemNews news;

	SystemNewsBackListener(ActivitySystemNews news) {
		super();
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		news.finish();
	}
	

}
