/*
 * Click handler that starts a version check in ActivityHelp.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HelpCheckEditionClickListener implements View.OnClickListener {
	final ActivityHelp help;

	HelpCheckEditionClickListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(View v) {
		// Order of steps: messagesMuted is cleared, then the timeout is scheduled (its
		// HelpCheckTimeoutTask sets the flag back to true), then the check and its dialog start.
		help.messagesMuted = false;
		help.scheduleTimeout();
		help.startCheckEdition();
		help.showCheckingDialog();
	}
}
