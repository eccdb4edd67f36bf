/*
 * Marks the current news version as read, then shows the app's navigation url in a
 * JavaScript-enabled WebView. The back key and the back layout both go through goBackOrFinish,
 * which steps back through the WebView history before leaving the screen. loadPage opens a
 * progress dialog and stores it in the package-visible loadingDialog, where the
 * SystemNewsWebViewClient, which is given this activity, can reach it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivitySystemNews extends Activity {
	MyApp app;
	WebView webView;
	/**
	 * Null until loadPage runs; each loadPage call replaces it with a new dialog.
	 */
	ProgressDialog loadingDialog = null;
	private LinearLayout backLayout;

	private void setListeners() {
		backLayout.setOnClickListener(new SystemNewsBackListener(this));
	}

	private void initWebView() {
		webView.setWebViewClient(new SystemNewsWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		String url = app.getNavigationUrl();
		// A null or empty page url loads nothing and shows no loading dialog.
		if (url != null && url.length() > 0) {
			loadPage(url);
		}
	}

	public void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public void loadPage(final String url) {
		// Before onCreate sets webView, nothing loads and no dialog shows.
		if (webView != null) {
			webView.loadUrl(url);
			loadingDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.system_news);
		app = (MyApp) this.getApplication();
		//保存新消息的阅读版本
		SharedPreferences.Editor ed = app.prefs.edit();
		// app.newsVersion is saved as the read news version and hasNewNews is cleared before any page
		// loads.
		ed.putFloat("news_version", app.newsVersion);
		// commit writes synchronously and returns once the value is stored.
		ed.commit();
		app.hasNewNews = false;
		webView = (WebView) findViewById(R.id.web);
		backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
		setListeners();
		initWebView();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the back key is consumed; other keys return false without calling the superclass
		// handler.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			handled = true;
		}
		return handled;
	}
}
