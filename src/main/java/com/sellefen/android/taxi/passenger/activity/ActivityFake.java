/*
 * Shows the fake layout with no title bar and then closes itself. A Timer runs FakeTimerTask once
 * after 500 ms, handleMessage finishes the activity on message 2301, and any touch finishes it at
 * once. onDestroy cancels the timer so a task that has not run yet is dropped.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

import java.util.Timer;

public class ActivityFake extends Activity implements AppConstants, Handler.Callback, GestureDetector.OnGestureListener {
	Handler handler;
	Timer timer;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2301:
			finish();
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * 生命周期
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests made
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fake);
		handler = new Handler(this);
		timer = new Timer();
		// A single run with no repeat period.
		timer.schedule(new FakeTimerTask(this), 500L);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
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

	/**
	 * 点击退出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, so the first touch of any kind closes the screen.
		finish();
		return true;
	}

	/**
	 * None of the gesture callbacks consume anything or change state.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
