/*
 * Dialog button handler that only dismisses the dialog and has no other effect on the help page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpDialogCloseListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpDialogCloseListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
