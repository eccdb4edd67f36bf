/*
 * Dialog click handler that closes the dialog and starts the update download again from
 * ActivityHelp, without checking for an earlier download.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpRedownloadConfirmListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpRedownloadConfirmListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		help.startDownload();
	}
}
