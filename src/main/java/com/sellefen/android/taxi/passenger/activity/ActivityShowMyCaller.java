/*
 * Shows the selected driver's car number on a screen kept lit while it is visible, with a dim wake
 * lock held from onResume to onPause. A click on the layout is handled by ShowMyCallerOkListener.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

import org.json.JSONException;

public class ActivityShowMyCaller extends Activity implements AppConstants {
	MyApp app;
	TextView carNumberView;
	LinearLayout callerLayout;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;

	/**
	 * Called when create this activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_my_caller);
		app = ((MyApp) getApplication());

		// power lock
		powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
		// Created once. The acquire in onResume and the release in onPause stay paired because the
		// lifecycle always resumes an activity before pausing it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"TAXI_PASSENGER");

		carNumberView = (TextView) findViewById(R.id.car_number);
		callerLayout = (LinearLayout) findViewById(R.id.show_my_caller);
		try {
			// A missing carNumber key throws JSONException, which is printed and leaves the view
			// with its layout text.
			carNumberView.setText(app.getSelectedDriver().getString("carNumber"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// listen to clicks on the caller layout
		callerLayout.setOnClickListener(new ShowMyCallerOkListener(this));
	}

	/**
	 * Called when pause the activity
	 */
	@Override
	public void onPause() {
		super.onPause();
		wakeLock.release();
		com.baidu.a.b_2.b(this);
	}

	/**
	 * Called when resume the activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
		com.baidu.a.b_2.a(this);
	}

}
