/*
 * Shows an about screen without a title bar: onCreate inflates the layout, looks up the views,
 * attaches the close and link click listeners, sets the title text and then fills in the version
 * line from the package manager.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * 关于页面。
 */
public class ActivityAbout extends Activity implements AppConstants {
	private TextView titleView, versionView;
	private Button actionButton;
	private MyApp app;
	TextView linkView;

	/**
	 * 显示本程序版本
	 */
	private void showVersion() {
		String version;
		try {
			// The flag passed here also fetches signature data, but only versionName is read from
			// the result.
			version = app.getPackageManager().getPackageInfo(
					app.getPackageName(), PackageManager.GET_SIGNATURES).versionName;
			// Example: with app_name "Taxi" and versionName "1.2" the label reads "Taxi V1.2"; on
			// NameNotFoundException the label keeps whatever text the layout gave it.
			version = getResources().getString(R.string.app_name) + " V"+version;
			versionView.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.d("TAXI_PASSENGER", "获取本版本号出错！");
		}
	}
	
	private void setListeners(){
		actionButton.setOnClickListener(new AboutCloseListener(this));
		
		linkView.setOnClickListener(new AboutWebsiteListener(this));
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		versionView = (TextView) findViewById(R.id.title_version);
		actionButton = (Button) findViewById(R.id.btn);
		
		linkView = (TextView) findViewById(R.id.link_url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		app = (MyApp) getApplication();
		// Views must be looked up before setListeners and showVersion use them.
		findViews();
		setListeners();
		titleView.setText(getResources().getString(R.string.about));
		showVersion();
	}
	
	
}
