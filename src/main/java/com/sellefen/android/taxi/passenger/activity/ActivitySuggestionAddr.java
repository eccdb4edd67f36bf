/*
 * Lets the user type a keyword and shows address suggestions from an MKSearch bound to the app's
 * map manager. Listener classes are built with this activity. The fields and the two show methods
 * are package-visible, so same-package classes such as those listeners can reach them. onResume
 * restarts the map manager and, when the stored ride already has a from address, fills the field
 * and starts a suggestion search for it. onPause stops the map manager.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKSearch;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ClearEditText;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CommonUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivitySuggestionAddr extends Activity implements AppConstants {
	private TextView titleText;
	ClearEditText keywordEdit;
	private TextView resultText;
	ListView resultList;
	MyApp app;
	MKSearch search;
	private LinearLayout backLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: findViews must fill the fields before setListeners attaches to them, and
		// initSearch needs the app set just above.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.suggestion_addr);
		app = (MyApp) this.getApplication();
		findViews();
		setListeners();
		initSearch();
	}

	private void setListeners() {
		backLayout.setOnClickListener(new SuggestionAddrBackListener(this));
		keywordEdit.addTextChangedListener(new SuggestionAddrTextWatcher(this));
	}

	private void findViews() {
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText("选择地址");
		keywordEdit = (ClearEditText) this.findViewById(R.id.et_keyword);
		resultText = (TextView) this.findViewById(R.id.tv_result);
		resultList = (ListView) this.findViewById(R.id.lv_result);
		backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
	}

	private void initSearch() {
		search = new MKSearch();
		// Needs app.mapManager, and the search listener is handed this activity.
		search.init(app.mapManager, new SuggestionAddrSearchListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.d("TAXI_PASSENGER", "----------------onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("TAXI_PASSENGER", "----------------onPause()");
		//停止百度地图
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	/**
	 * Swaps the list for a "没有结果" message.
	 */
	final void showNoResult() {
		resultText.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		resultText.setText("没有结果");
		Log.i("TAXI_PASSENGER", "没有结果");
	}

	final void showResultList() {
		resultText.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		resultText.setText("");
	}

	@Override
	protected void onResume() {
		Log.d("TAXI_PASSENGER", "----------------onResume()");
		//重新启动百度地图
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		// The prefill runs on every resume, not only the first, so coming back to the screen
		// resets the keyword to the ride's from address.
		if (search != null) {
			Ride ride = app.getRideMessageStore();
			// getRideMessageStore must not return null here. A blank from address leaves the field
			// as it is and starts no search.
			if (!CommonUtil.isBlank(ride.getFromAddr())) {
				keywordEdit.setText(ride.getFromAddr());
				search.suggestionSearch(ride.getFromAddr());
			}
		}
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
}
