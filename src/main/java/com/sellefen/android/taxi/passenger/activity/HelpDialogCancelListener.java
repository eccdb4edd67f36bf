/*
 * Cancel handler for a help-page dialog. It dismisses the dialog and sets the page's messagesMuted
 * flag, which a plain button dismiss does not do.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityHelp help;

	HelpDialogCancelListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		help.messagesMuted = true;
	}
}
