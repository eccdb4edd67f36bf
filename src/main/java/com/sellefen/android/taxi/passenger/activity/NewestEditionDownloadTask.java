/*
 * Runnable that fetches the URL in the newest_edition_download_url resource and passes it to
 * ActivityLoad.downloadFile with ActivityLoad.APK_PATH as the target, on whatever thread runs it.
 */
package com.sellefen.android.taxi.passenger.activity;

import com.sellefen.android.taxi.passenger.R;

/** 下载最新版安装包的线程类 */
class NewestEditionDownloadTask implements Runnable {
	final ActivityLoad loadActivity;
	
	NewestEditionDownloadTask(ActivityLoad activity) {
		loadActivity = activity;
	}

	@Override
	public void run() {
		//取得下载的url
		String url = loadActivity.getResources().getString(R.string.newest_edition_download_url);
		loadActivity.downloadFile(url, ActivityLoad.APK_PATH);
	}
}
