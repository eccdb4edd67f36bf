/*
 * Dialog click handler in ActivityHelp. It closes the dialog, then installs the update if its APK
 * is already downloaded and starts the download otherwise.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HelpNewEditionConfirmListener implements DialogInterface.OnClickListener {
	final ActivityHelp help;

	HelpNewEditionConfirmListener(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (help.app.isUpdateApkDownloaded())
			help.app
					.installApk();
		else
			help.startDownload();
	}
}
