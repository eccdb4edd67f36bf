/*
 * Shows a waiting screen while a background CancelReservationTask cancels the reservation whose id
 * arrives in the reservation_id extra. The task is given this activity and reports back through
 * its Handler. handleMessage copies 2101, 2102 or 2103 into the result, and every message finishes
 * the screen. The back key must be pressed twice in a row to leave: the first press shows a hint,
 * and the second interrupts the task and finishes with 2104.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.baidu.a.b_2;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.CancelReservationTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * 取消约台
 */
public class ActivityReservationCancel extends Activity implements Handler.Callback, GestureDetector.OnGestureListener, AppConstants {
	private MyApp app;
	private Handler handler;
	/**
	 * Counts back presses in a row. Any other key or any touch resets it to zero.
	 */
	private int backPressCount;
	Thread cancelThread;
	
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2101:
			setResult(2101);
			break;
		case 2102:
			setResult(2102);
			break;
		case 2103:
			setResult(2103);
			break;
		}
		// finish runs for every message, so an unlisted what closes the screen with whatever
		// result was set before.
		this.finish();
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.waiting);
		app = (MyApp) this.getApplication();
		handler = new Handler(this);
		TextView tv = (TextView) this.findViewById(R.id.tvWaiting);
		tv.setText("正在取消，请稍候……");
		
		Intent intent = getIntent();
		int reservationId = intent.getIntExtra("reservation_id", 0);
		// An id of 0, which is also the default when the extra is missing, starts no task. The
		// screen then waits until back is pressed twice.
		if (reservationId != 0) {
			cancelThread = new Thread(new CancelReservationTask(this, reservationId));
			cancelThread.start();
		}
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
	
	@Override
	protected void onPause() {
		super.onPause();
		b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			// On the first press the count is 1, so only the hint toast appears and the key is
			// consumed.
			if(backPressCount <= 1) {
				app.showToast(getResources().getString(R.string.back_again_to_cancel));
				return true;
			} else {
				/* ignore cancel feedback, and quit */
				if (cancelThread != null && cancelThread.isAlive()) {
					cancelThread.interrupt();
				}
				setResult(2104);
				this.finish();
			}
		}
		else
			backPressCount = 0;
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		backPressCount = 0;
		return true;
	}
}
