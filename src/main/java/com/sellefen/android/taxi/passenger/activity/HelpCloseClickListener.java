/*
 * Click handler for the help page's close button, which just finishes the page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpCloseClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		help.finish();
	}
}
