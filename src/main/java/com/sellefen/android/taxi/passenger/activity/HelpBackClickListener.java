package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpBackClickListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(View v) {
		help.finish();
	}
}
