/*
 * Click handler with an empty body, so clicks on the view it is attached to have no effect.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpEmptyClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpEmptyClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
}
