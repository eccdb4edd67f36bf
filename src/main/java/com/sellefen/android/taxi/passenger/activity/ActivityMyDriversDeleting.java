/*
 * Shows a waiting view while DeleteDriverTask runs, then closes with a result code. onCreate reads
 * the driver id from the intent and starts the task with this activity. handleMessage maps codes
 * 701, 702 and 703 from messages posted to handler into the activity result and finishes. Pressing
 * back twice in a row cancels with result 103, while any other key or a touch resets the count.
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
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityMyDriversDeleting extends Activity implements Handler.Callback, GestureDetector.OnGestureListener, 
                                   AppConstants {
	
	/**
	 * Interrupted on a double back press, but only when non-null and still alive.
	 */
	Thread workerThread;
	MyApp app;
	Handler handler;
	/**
	 * Taken from the "my_driver_del_id" extra; 0 when the extra is absent.
	 */
	int driverId;
	
	/**
	 * Counts consecutive back presses; set back to 0 by any other key or a touch.
	 */
	private int backPressCount;

		
	/**
	 * Every code closes the screen. Only 701–703 also set a result, so any other code finishes
	 * with whatever result was set before.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 701:
			setResult(701);
			break;
		case 702:
			setResult(702);
			break;
		case 703:
			setResult(703);
			break;
		default:
			break;
		}
		this.finish();
        return false;
	}

	/**
	 * Initialize the activity.
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		
		TextView loading_text = (TextView) findViewById(R.id.tvWaiting);
		loading_text.setText("正在删除，请稍候……");

		Intent intent = getIntent();
		driverId = intent.getIntExtra("my_driver_del_id", 0);
		
		new DeleteDriverTask(this).execute();
	}

    @Override
    public void onResume() {
            super.onResume();
            b_2.a(this);
    }

    @Override
    protected void onPause() {
            super.onPause();
            b_2.b(this);
    }
    
    /**
     * Hook the back key. Cancel if pressed twice.
     * @see android.app.Activity#onKeyDown(int, KeyEvent) 
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount ++;
			// The first press only shows a hint toast; the second consecutive press cancels.
			if (backPressCount > 1) {
				if (workerThread != null && workerThread.isAlive()) {
					workerThread.interrupt();
				}
				setResult(103);
				this.finish();
			} else {
				app.showToast(getResources().getString(R.string.back_again_to_cancel));
			}
		} else {
			backPressCount = 0;
		}
		// Returning true consumes every key, so the system's own back handling never runs here.
		return true;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		backPressCount = 0;
		return true;
	}






	/**
	 * The gesture callbacks report events as not consumed and do nothing.
	 */
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
		
		
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
		
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
}
