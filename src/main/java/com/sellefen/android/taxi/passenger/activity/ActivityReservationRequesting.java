/*
 * Shows a waiting screen while ReservationShareTask sends a reservation request in the background,
 * then closes with the outcome as its result code. onCreate reads the reservation id and the
 * request sentence from the intent before starting the task. handleMessage copies message codes
 * 701, 702 and 703 straight into the result and finishes on any message. Back must be pressed
 * twice in a row to cancel with result 103.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityReservationRequesting extends Activity implements
		Handler.Callback, GestureDetector.OnGestureListener, AppConstants {
	/**
	 * Back presses in a row; reset by any other key or by a touch.
	 */
	private int backPressCount;
	MyApp app;
	Handler handler;
	int reservationId;
	String requestText;
	Thread requestThread;

	/**
	 * An unknown code finishes without a result, leaving the default RESULT_CANCELED.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 701:
			ActivityReservationRequesting.this
					.setResult(701);
			break;
		case 702:
			ActivityReservationRequesting.this
					.setResult(702);
			break;
		case 703:
			ActivityReservationRequesting.this
					.setResult(703);
			break;
		}
		ActivityReservationRequesting.this.finish();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);

		app = (MyApp) getApplication();
		// Created on the main thread, so messages sent to it reach handleMessage on the UI thread.
		handler = new Handler(this);
		TextView textView = (TextView) findViewById(R.id.tvWaiting);
		textView.setText("正在发送，请稍候……");

		// Missing extras give 0 for the id and null for the text.
		reservationId = getIntent().getIntExtra("reservation_id", 0);
		requestText = getIntent().getStringExtra("request_one_sentence");

		// 异步发送预约请求
		new ReservationShareTask(this).execute();
	}

	/**
	 * Called when pause the activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	/**
	 * Called when resume the activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Back must be pressed twice in a row to cancel; the first press only
	 * shows a hint.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: the first back press only shows the hint; the second interrupts the request
		// thread if it is running and finishes with 103.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			if (backPressCount <= 1) {
				app.showToast(getResources().getString(
						R.string.back_again_to_cancel));
			} else {
				if (requestThread != null) {
					if (requestThread.isAlive()) {
						requestThread.interrupt();
					}
				}
				ActivityReservationRequesting.this
						.setResult(103);
				ActivityReservationRequesting.this.finish();
			}
		} else {
			backPressCount = 0;
		}
		// Consuming every key keeps the platform's own back handling from closing the screen
		// without a result.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Any touch resets the back key counter.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		backPressCount = 0;
		return true;
	}

}
