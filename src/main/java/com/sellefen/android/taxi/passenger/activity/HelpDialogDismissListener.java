/*
 * Dialog button handler that dismisses the dialog and leaves the help page's state untouched.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpDialogDismissListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpDialogDismissListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
