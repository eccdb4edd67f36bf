/*
 * Runnable that has Activity01 download the file at the newest_edition_download_url string
 * resource to the path held in Activity01.APK_PATH.
 */
package com.sellefen.android.taxi.passenger.activity;

import com.sellefen.android.taxi.passenger.R;

// 下载更新文件
class DownloadUpdateRunnable implements Runnable {
	Activity01 activity = null;
	
	DownloadUpdateRunnable(Activity01 activity) {
		super();
		this.activity = activity;
	}
	public void run() {
		// The URL is read from resources when run executes, not when the runnable is built.
		activity.downloadFile(activity.getResources().getString(R.string.newest_edition_download_url),Activity01.APK_PATH );	
	}
	
}
