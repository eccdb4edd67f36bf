/*
 * Click handler that opens ActivityRankList from the help page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpRankClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpRankClickListener(ActivityHelp activity) {
		this.help = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(help, ActivityRankList.class);
		help.startActivity(intent);
	}
}
