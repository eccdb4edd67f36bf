/*
 * Shows a waiting screen while a FeedbackTask, given this activity and the "feedback_content"
 * intent extra, runs on its own thread. Results come back as messages on the handler built in
 * onCreate, which copies the code into the activity result and closes the screen. Pressing back
 * twice in a row interrupts the thread and returns result 303 instead, while any other key or a
 * touch resets that count.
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
import com.sellefen.android.taxi.passenger.util.FeedbackTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityFeedbacking extends Activity implements Handler.Callback,GestureDetector.OnGestureListener,AppConstants{

	private MyApp app;
	private Handler handler;
	/**
	 * Public so code that holds this activity can post onto the handler, which runs its messages
	 * on the thread that created it in onCreate.
	 */
	public Handler getHandler() {
		return handler;
	}
	Thread submitThread;
	@Override
	public boolean handleMessage(Message msg) {
		// Pass the submit result code back to the caller
		switch(msg.what){
		case 301:
			setResult(301);
			break;
		case 302:
			setResult(302);
			break;
		case 304:
			setResult(304);
			break;
		}
		// Any other message code also finishes, leaving the result at the default RESULT_CANCELED
		// unless it was set earlier.
		finish();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);

		app=(MyApp)getApplication();
		handler=new Handler(this);
		TextView textView=(TextView)findViewById(R.id.tvWaiting);
		textView.setText("正在提交，请稍候……");
		String content=this.getIntent().getStringExtra("feedback_content");
		submitThread=new Thread(new FeedbackTask(this, content));
		submitThread.start();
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
	  * Counts consecutive back presses and is reset to 0 by other keys and by touch events.
	  */
	 private int backPressCount;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backPressCount++;
			// The first press only warns with a toast and the second consecutive press cancels:
			// back, back gives 303, while back, menu, back shows the toast twice.
			if(backPressCount>1){
				if(submitThread!=null&&submitThread.isAlive())
					submitThread.interrupt();
				setResult(303);
				finish();
			}else{
				app.showToast(getResources().getString(R.string.back_again_to_cancel));
			}
		}else{
			backPressCount=0;
		}
		// Returning true consumes every key, back included, so only this method decides when the
		// screen closes.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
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
	public boolean onTouchEvent(MotionEvent event) {
		backPressCount=0;
		return true;
	}
}
