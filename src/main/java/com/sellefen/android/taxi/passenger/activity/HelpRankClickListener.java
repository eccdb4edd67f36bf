package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpRankClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpRankClickListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent(help, ActivityRankList.class);
		help.startActivity(localIntent);
	}
}
