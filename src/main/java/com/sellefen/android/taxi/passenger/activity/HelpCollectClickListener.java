/*
 * Click handler that opens ActivityCollectList from the help page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpCollectClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpCollectClickListener(ActivityHelp activity) {
		this.help = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(help, ActivityCollectList.class);
		help.startActivity(intent);
	}
}
