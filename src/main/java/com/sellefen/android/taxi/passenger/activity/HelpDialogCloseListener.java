package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpDialogCloseListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpDialogCloseListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
		dialog.dismiss();
	}
}
