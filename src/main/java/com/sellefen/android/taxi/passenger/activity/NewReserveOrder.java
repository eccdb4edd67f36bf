/*
 * Builds a reservation request in the app's shared Ride store and submits it. The start place is
 * prefilled from the app's current location name and coordinates. The pick-up time and a chosen
 * start place come back through onActivityResult under request codes 1 and 2. Submitting shows a
 * cancellable progress dialog and runs SendReservationTask on a fresh thread. Its outcome arrives
 * at handleMessage: code 19 returns the new reservation id to the caller with RESULT_OK, and codes
 * 20 and 21 toast an error and finish without a result.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ClearEditText;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CommonUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.SendReservationTask;

import java.util.Date;

public class NewReserveOrder extends Activity implements Callback, AppConstants {
    /**
     * Holds the latest submit thread so that a repeated submit can interrupt it before starting
     * another.
     */
    Thread submitThread;

	private LinearLayout backLayout;
	private LinearLayout reserveTimeLayout;
	private LinearLayout reserveStartPlaceLayout;
	private LinearLayout reserveSubmitLayout;

	private TextView reserveTimeText;
	private TextView reserveStartText;
	ClearEditText messageEdit;

	private TextView titleView;

	/**
	 * onActivityResult matches results by these codes, so any screen started for a result must use
	 * the same values.
	 */
	private final int reserveTimeRequestCode = 1;
	private final int startPlaceRequestCode = 2;

	InputMethodManager inputMethodManager;
	private ProgressDialog progressDialog = null;
	/**
	 * The chosen time in absolute "yyyy-MM-dd HH:mm" form, which is what goes into the ride; the
	 * view shows a relative form instead.
	 */
	private String reserveTime;
	private Handler handler;

	MyApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_reserve_order);
		app = (MyApp) getApplication();

		handler = new Handler(this);

		initViews();
		bindListeners();
		
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("发布需求");

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		reserveTimeLayout = (LinearLayout) findViewById(R.id.reserveTimeLayout);
		reserveTimeText = (TextView) findViewById(R.id.reserveTimeText);
		reserveStartText = (TextView) findViewById(R.id.reserveStartText);
		messageEdit = (ClearEditText) findViewById(R.id.messageEdit);
		reserveStartPlaceLayout = (LinearLayout) findViewById(R.id.reserveStartPlaceLayout);
		reserveSubmitLayout = (LinearLayout) findViewById(R.id.reserveSubmitLayout);

		// The start place is prefilled only when a real place name is known; the generic nearby
		// label is never written into the ride.
		if(app.getLocationName() != null && !app.getLocationName().equals(getResources().getString(R.string.nearby))){
			reserveStartText.setText(app.getLocationName());
			Ride ride = app.getRideMessageStore();
			ride.setFromAddr(app.getLocationName());
			
			double currentLongitude;
			double currentLatitude;

			
			GeoPoint currentPoint = app.getCurrentGeoPoint();
			if(currentPoint==null){
				
				// Without a user-picked point the latest fix is used, with index 0 as longitude
				// and index 1 as latitude.
				double[] location = app.getLatestLocation();
				ride.setFromLongi(new StringBuilder().append(location[0]).toString());
				ride.setFromLati(new StringBuilder().append(location[1]).toString());
			}
			else{
				System.out.println("使用用户自己选择位置====");
				// GeoPoint stores microdegrees, so 116397000 / 1E6 gives 116.397.
				currentLongitude = currentPoint.getLongitudeE6()/1E6;
				ride.setFromLongi(new StringBuilder().append(currentLongitude).toString());
				currentLatitude = currentPoint.getLatitudeE6()/1E6;
				ride.setFromLati(new StringBuilder().append(currentLatitude).toString());
			}
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(new NewReserveOrderCloseListener(this));

		reserveTimeLayout.setOnClickListener(new SelectTimeClickListener(this));

		reserveStartPlaceLayout.setOnClickListener(new SuggestionAddrClickListener(
				this));

		reserveSubmitLayout.setOnClickListener(new ReserveSubmitListener(this));

	}

	/**
	 * The dialog is shown before the thread starts. An older thread that is still alive is only
	 * interrupted, not joined, so it may keep running alongside the new one.
	 */
	final void submitOrder() {
		showProgress("正在提交，请稍后..");
//		发起发布命令
		if ((submitThread != null) && (submitThread.isAlive())) {
			submitThread.interrupt();
		}
		submitThread = new Thread(new SendReservationTask(this));
		submitThread.start();
	}

	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showProgress(String message) {
		progressDialog = ProgressDialog.show(this, null, message);
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new NewReserveOrderCancelListener(this));
	}

	/**
	 * Gives code holding this activity the handler whose callback is handleMessage.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// Failure codes 20 and 21 finish without setting a result, so the caller gets the default
		// RESULT_CANCELED.
		case 20:
			dismissProgress();
			app.showToast("保存失败，请稍后再试！");
			finish();
			break;
		case 19:
			dismissProgress();
			// The id is copied from the message bundle and reads as 0 if the key is missing.
			Bundle data = msg.getData();
			Intent intent = new Intent();
			intent.putExtra("new_reservation_id", data.getInt("new_reservation_id"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 21:
			dismissProgress();
			app.showToast("网络请求失败。");
			finish();
			break;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		if (requestCode == reserveTimeRequestCode) {
			if (resultCode == RESULT_OK) {
				String reservetime = data.getStringExtra("reservetime");
				System.out.println("reservetime==" + reservetime);
				// The picked string is parsed and then formatted with the same pattern to
				// normalise it. The normalised value goes to the field and the ride; the relative
				// text goes only to the view.
				if (!CommonUtil.isBlank(reservetime)) {
					final Date date = CommonUtil.parseDate(reservetime,
							"yyyy-MM-dd HH:mm");
					reservetime = CommonUtil.formatDate(date,
							"yyyy-MM-dd HH:mm");
					reserveTime = reservetime;
					System.out.println("reservetime2==" + reservetime);
					reservetime = CommonUtil.formatRelativeTime(date);
					System.out.println("reservetime2==" + reservetime);
					reserveTimeText.setText(reservetime);
					app.getRideMessageStore().setUseTime(this.reserveTime);
				}
			}
		} else if (requestCode == startPlaceRequestCode) {
			if (resultCode == RESULT_OK) {
				// The address is read from the shared ride store, not from data; a blank address
				// keeps the current text.
				Ride rideStore = app.getRideMessageStore();
				if (!CommonUtil.isBlank(rideStore.getFromAddr()))
					reserveStartText.setText(rideStore.getFromAddr());
			}

		}
	}

	/**
	 * Hides the keyboard when a touch-down reaches the activity, that is, when it lands where no
	 * view consumed it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
