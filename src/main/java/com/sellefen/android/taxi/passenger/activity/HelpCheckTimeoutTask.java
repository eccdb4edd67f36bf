/*
 * Timer task that sets ActivityHelp.messagesMuted back to true, undoing what
 * HelpCheckEditionClickListener clears when a check starts.
 */
package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class HelpCheckTimeoutTask extends TimerTask {
	final ActivityHelp help;

	HelpCheckTimeoutTask(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void run() {
		help.messagesMuted = true;
	}
}
