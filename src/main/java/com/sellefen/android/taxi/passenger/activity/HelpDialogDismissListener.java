package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpDialogDismissListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpDialogDismissListener(ActivityHelp paramActivityHelp) {
		this.help = paramActivityHelp;
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
		dialog.dismiss();
	}
}
