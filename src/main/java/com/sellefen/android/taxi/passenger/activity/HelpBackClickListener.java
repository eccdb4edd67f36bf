/*
 * Click handler for the help page's back button, which just finishes the page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpBackClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		help.finish();
	}
}
