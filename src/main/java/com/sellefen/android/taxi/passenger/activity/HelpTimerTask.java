package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class HelpTimerTask extends TimerTask {
	final ActivityHelp help;

	HelpTimerTask(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void run() {
		help.messagesMuted = true;
	}
}
