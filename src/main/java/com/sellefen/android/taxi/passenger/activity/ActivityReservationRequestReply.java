/*
 * Shows a waiting screen while ReservationReplyTask sends a reply on a reservation relation, then
 * closes with a result code for the calling activity. onCreate stores the relation id and the
 * reply action from the intent, then starts the task. handleMessage turns the outcome message into
 * a result and finishes on every message. Back must be pressed twice in a row to leave with result
 * 103, and any other key or a touch resets that count.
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

public class ActivityReservationRequestReply extends Activity implements
		Handler.Callback, GestureDetector.OnGestureListener, AppConstants {
	/**
	 * Number of back presses since the last other key or touch; 2 or more means cancel.
	 */
	private int backPressCount;
	MyApp app;
	Handler handler;
	String replyAction;
	int relationId;
	Thread replyThread;

	/**
	 * For 701 the result is chosen by the reply action letter, while 702 and 703 are passed
	 * through as the result. An unknown code sets nothing, so the caller sees the platform default
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Example: action "C" gives 802, "F" gives 801, and "D" or "E" give 804. An action with no
		// branch, or a null action, leaves the result unset.
		case 701:
			if ("B".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(803);
			} else if ("C".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(802);
			} else if ("F".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(801);
			} else if ("F".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(801);
			} else if ("E".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(804);
			} else if ("D".equals(replyAction)) {
				ActivityReservationRequestReply.this
						.setResult(804);
			}
			break;
		case 702:
			ActivityReservationRequestReply.this
					.setResult(702);
			break;
		case 703:
			ActivityReservationRequestReply.this
					.setResult(703);
			break;
		}
		// Reached after every case, so the first message always closes the screen.
		ActivityReservationRequestReply.this.finish();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);

		app = (MyApp) getApplication();
		handler = new Handler(this);

		TextView textView = (TextView) findViewById(R.id.tvWaiting);
		textView.setText("正在处理，请稍候……");

		// Missing extras leave relationId at 0 and replyAction null.
		relationId = getIntent().getIntExtra("relation_p2p_id", 0);
		replyAction = getIntent().getStringExtra("relation_p2p_reply_action");

		new ReservationReplyTask(this).execute();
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: back, back finishes with 103, but back, menu, back shows the hint twice
			// because the menu key reset the count.
			backPressCount++;
			if (backPressCount <= 1) {
				app.showToast(getResources().getString(
						R.string.back_again_to_cancel));
			} else {
				// Interrupted only when set and still running; either way the result is set and
				// the screen closes.
				if (replyThread != null) {
					if (replyThread.isAlive()) {
						replyThread.interrupt();
					}
				}
				ActivityReservationRequestReply.this
						.setResult(103);
				ActivityReservationRequestReply.this.finish();
			}
		} else {
			backPressCount = 0;
		}
		// Returning true for every key, back included, keeps the platform from closing the
		// activity on its own.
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
