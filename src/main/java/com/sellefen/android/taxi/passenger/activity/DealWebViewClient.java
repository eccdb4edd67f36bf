/*
 * WebView callbacks for ActivityDeal: only page completion has an effect, which is to dismiss the
 * activity's progress indicator. Page starts and load errors are ignored, so an error page still
 * ends the progress once it finishes.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DealWebViewClient extends WebViewClient {
    final ActivityDeal activity;

    DealWebViewClient(ActivityDeal activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
