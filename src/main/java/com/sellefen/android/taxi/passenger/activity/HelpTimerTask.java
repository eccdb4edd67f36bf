package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

class HelpTimerTask extends TimerTask {
	final ActivityHelp help;

	HelpTimerTask(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void run() {
		help.messagesMuted = true;
	}
}
