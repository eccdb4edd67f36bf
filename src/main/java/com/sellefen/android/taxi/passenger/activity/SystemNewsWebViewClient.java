/*
 * Dismisses the news activity's loading dialog once the WebView finishes loading a page; the null
 * check covers a dialog that was never created.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SystemNewsWebViewClient extends WebViewClient {
	final ActivitySystemNews news;

	SystemNewsWebViewClient(ActivitySystemNews news) {
		super();
		this.news = news;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (news.loadingDialog != null) {
			news.loadingDialog.dismiss();
		}
	}
}
