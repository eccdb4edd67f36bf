/*
 * Activity01 version of HelpNewEditionConfirmListener. The which argument is ignored, and the
 * dialog closes before installApk or startUpdateDownload runs.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class NewVersionConfirmListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	NewVersionConfirmListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
		// A downloaded update is installed; otherwise its download starts.
		if(activity.app.isUpdateApkDownloaded()) {
			activity.app.installApk();
		} else {
			activity.startUpdateDownload();
		}
	}
}
