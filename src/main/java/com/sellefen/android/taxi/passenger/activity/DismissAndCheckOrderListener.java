package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DismissAndCheckOrderListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	DismissAndCheckOrderListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
		// A downloaded update is installed instead of refreshing; otherwise the nearby refresh starts.
		if(activity.app.isUpdateApkDownloaded()) {
			activity.app.installApk();
		} else {
			activity.startNearbyRefresh();
		}
	}
}
