package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HelpCollectClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpCollectClickListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent(help, ActivityCollectList.class);
		help.startActivity(localIntent);
	}
}
