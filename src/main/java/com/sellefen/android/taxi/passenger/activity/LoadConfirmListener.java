/*
 * Confirm button of a load-screen dialog: after dismissing it, installs the update package when
 * the app reports it is already downloaded, and otherwise starts ActivityLoad's load thread.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoadConfirmListener implements DialogInterface.OnClickListener {
	final ActivityLoad loadActivity;
	
	LoadConfirmListener(ActivityLoad activity) {
		loadActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        //如果需要下载最新版本，则直接下载
        if (loadActivity.app.isUpdateApkDownloaded()) {
        	loadActivity.app.installApk();
        } else {
        	//否则直接开始线程工作
        	loadActivity.startLoadThread();
        }
	}
}
