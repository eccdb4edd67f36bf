/*
 * Activity01 counterpart of HelpRedownloadConfirmListener. The which argument is ignored, so every
 * button it serves starts the download.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog, then starts the update download again through the activity.
 */
class RedownloadConfirmListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	RedownloadConfirmListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startUpdateDownload();
	}
}
