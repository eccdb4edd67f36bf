/*
 * Click handler that opens ActivityAbout from the help page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpAboutClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpAboutClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(help, ActivityAbout.class);
		help.startActivity(intent);
	}
}
