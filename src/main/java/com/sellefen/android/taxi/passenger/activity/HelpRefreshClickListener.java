package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpRefreshClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpRefreshClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		help.messagesMuted = false;
		help.scheduleTimeout();
		help.startCheckEdition();
		help.showCheckingDialog();
	}
}
