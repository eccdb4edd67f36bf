/*
 * Shows a waiting view while SetMyDriversPushTask runs, then closes with a result code. onCreate
 * reads a driver id array and a reservation id from the intent, joins the non-zero ids into
 * reserveDriversText, and then starts the task with this activity. handleMessage turns codes
 * 701–703 from messages posted to handler into the result and finishes. Pressing back twice in a
 * row cancels with result 103.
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

public class ActivityMyDriversPushing extends Activity implements Handler.Callback, GestureDetector.OnGestureListener, 
                                   AppConstants {
	
	Thread workerThread;
	MyApp app;
	Handler handler;
	/**
	 * From the "new_reservation_id" extra; 0 when absent.
	 */
	int newReservationId;
	
	/**
	 * From the "reserve_drivers" int-array extra. It must be present, because onCreate reads its
	 * length.
	 */
	private int[] reserveDrivers;
	
	/**
	 * Underscore-joined ids built in onCreate; for example {12, 0, 34} gives "12_34".
	 */
	String reserveDriversText = "";
	
	private int backPressCount;

		
	/**
	 * Every code finishes the screen; only 701, 702 and 703 set a result first.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		
		TextView loading_text = (TextView) findViewById(R.id.tvWaiting);
		loading_text.setText("正在提交，请稍候……");
		
		Intent intent = getIntent();
		reserveDrivers = intent.getIntArrayExtra("reserve_drivers");
		newReservationId = intent.getIntExtra("new_reservation_id", 0);
		// Zero entries are skipped. A non-zero id gets a trailing "_" unless it sits at the last
		// index. Trace for {12, 0, 34}: "12_", then 0 is skipped, then "34".
		for (int j = 0; j < reserveDrivers.length; j++) {
			if (reserveDrivers[j] != 0) {
				if (j == reserveDrivers.length - 1) {
					reserveDriversText += reserveDrivers[j];
				} else {
					// Appending a StringBuilder to a String uses its toString, so this adds text
					// such as "12_".
					reserveDriversText += new StringBuilder().append(reserveDrivers[j]).append("_");
				}
			}	
		}
		
		new SetMyDriversPushTask(this).execute();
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
			// The first press shows a hint; the second consecutive press cancels with 103.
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
		// Consumes every key, so the default back behaviour never runs.
		return true;
	}
	
	/**
	 * A touch resets the count, so the two back presses must be consecutive.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		backPressCount = 0;
		return true;
	}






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
