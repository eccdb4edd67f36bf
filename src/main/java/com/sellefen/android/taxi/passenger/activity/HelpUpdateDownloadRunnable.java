/*
 * Runnable that downloads the newest app package from the newest_edition_download_url resource to
 * ActivityHelp.APK_PATH, on whatever thread runs it.
 */
package com.sellefen.android.taxi.passenger.activity;

import com.sellefen.android.taxi.passenger.R;

class HelpUpdateDownloadRunnable implements Runnable {
	final ActivityHelp help;

	HelpUpdateDownloadRunnable(ActivityHelp help) {
		this.help = help;
	}

	@Override
	public void run() {
		help.downloadFile(help.getResources().getString(
				R.string.newest_edition_download_url), ActivityHelp.APK_PATH);
	}
}
