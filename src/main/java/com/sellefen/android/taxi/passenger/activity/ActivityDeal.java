/*
 * Shows the user agreement in a full-screen WebView loaded from the deal_url resource.
 * loadDealPage attaches a DealWebViewClient and starts the load, then opens a cancelable progress
 * dialog whose cancel listener is a DealCancelListener; both receive this activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

/**
 * 用户协议
 */
public class ActivityDeal extends Activity implements AppConstants {
    private WebView webView;
    private ProgressDialog progressDialog;

    private void loadDealPage(){
        DealWebViewClient viewClient = new DealWebViewClient(this);
        webView.setWebViewClient(viewClient);
        WebSettings settings = webView.getSettings();
        // The value is a percentage, so the page first appears at half scale, and zoom is turned
        // off.
        webView.setInitialScale(50);
        settings.setSupportZoom(false);
        String url = getResources().getString(R.string.deal_url);
        webView.loadUrl(url);
        // Loading runs asynchronously, so the dialog opened after loadUrl stays up while the page
        // loads.
        showProgress();// 设置ProgressDialog
    }
    
    /**
     * 弹出Message为"正在获取用户协议，请稍后.."的ProgressDialog
     */
    protected void showProgress(){
        progressDialog = ProgressDialog.show(this, null, "正在获取用户协议，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DealCancelListener(this));
    }

    /**
     * 使progressDialog消失
     */
    protected void dismissProgress() {
        // Must follow showProgress and run once per dialog, because it clears the field without
        // checking it first.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The WebView is built in code and used as the whole content view, with no layout file.
        webView = new WebView(this);
        setContentView(webView);// 将webView作为本界面的内容视图
        loadDealPage();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.a.b_2.b(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        com.baidu.a.b_2.a(this);
    }

}
