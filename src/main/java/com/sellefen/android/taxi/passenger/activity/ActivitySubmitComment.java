/*
 * Shows a waiting screen while a SubmitCommentTask runs on a background thread with the order id,
 * comment type and order type taken from the launching intent. The task is given this activity,
 * and messages posted to the Handler from getHandler reach handleMessage. handleMessage sets the
 * activity result from the message code and finishes, so the caller learns the outcome from the
 * result code. Two back presses in a row interrupt the thread and finish with result 103, and a
 * touch resets the back-press count.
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
import com.sellefen.android.taxi.passenger.util.SubmitCommentTask;

public class ActivitySubmitComment extends Activity implements Handler.Callback,
		GestureDetector.OnGestureListener, AppConstants {
	/**
	 * Counts consecutive back presses; any other key or a touch resets it to zero, so only two
	 * back presses in a row cancel.
	 */
	private int backPressCount;
	private Handler handler;
	private MyApp app;
	private Thread submitThread;
	private int orderId;
	private String commentType;
	private String orderType;

	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 101, 102 and 401 become the activity result; any other code finishes without
		// setting a result, so the caller sees the default one.
		switch (msg.what) {
		case 101:
			setResult(101);
			break;
		case 102:
			setResult(102);
			break;
		case 401:
			setResult(401);
			break;
		}
		// Every message ends the waiting screen, whatever its code.
		finish();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);
		app = (MyApp) this.getApplication();
		handler = new Handler(this);
		TextView tvMessage = (TextView) this.findViewById(R.id.tvWaiting);
		tvMessage.setText("正在提交，请稍候……");
		// 0 is the default when the extra is missing, so an absent or zero order id shows a toast
		// and ends the screen before any thread starts, leaving submitThread null.
		orderId = this.getIntent().getIntExtra("comment_order_id", 0);
		if (orderId == 0) {
			app.showToast("读取订单有误，请稍候重试！");
			this.finish();
			return;
		}
		commentType = this.getIntent().getStringExtra("comment_type");
		orderType = this.getIntent().getStringExtra("comment_order_type");
		submitThread = new Thread(new SubmitCommentTask(this, orderId, commentType, orderType));
		submitThread.start();
	}

	//*********************响应回退键的代码*****************//
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			// The first press only warns. For example, press 1 makes the count 1 and shows the
			// toast; press 2 makes it 2 and cancels.
			if (backPressCount <= 1) {
				app.showToast(getResources().getString(R.string.back_again_to_cancel));
			} else {
				if (submitThread != null && submitThread.isAlive()) {
					// Interrupting only sets the thread's interrupt flag; the task stops only if
					// it checks for it.
					submitThread.interrupt();
				}
				this.setResult(103);
				this.finish();
			}
		} else {
			backPressCount = 0;
		}
		// Returning true consumes every key, not just back.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		backPressCount = 0;
		return true;
	}

	/**
	 * The gesture callbacks all report their gestures as not handled.
	 */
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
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
		com.baidu.a.b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
}
