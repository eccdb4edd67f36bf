/*
 * Runs RegisterPassengerTask on a worker thread started in onCreate and schedules
 * RegisteringTimeoutTask to run after 15 seconds. handleMessage copies the message code (701, 702,
 * 703 or 705) into the activity result and finishes, unless finished is already true. Pressing
 * back twice in a row interrupts a live worker and cancels with result 203.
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

import com.baidu.a.b_2;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.RegisterPassengerTask;

import java.util.Timer;

/**
 * Shows a waiting screen while the registration runs. 
 */
public class ActivityRegistering extends Activity implements Handler.Callback, GestureDetector.OnGestureListener, 
                                   AppConstants {
	
	Thread workerThread;
	private MyApp app;
	private Handler handler;

	/**
	 * Gives other classes the handler bound to this activity; messages posted to it run
	 * handleMessage on the main thread.
	 */
	public Handler getHandler() {
		return handler;
	}

	private int backPressCount;
	
	/**
	 * Guard read by handleMessage. It is package-visible, so other classes in this package can set
	 * it.
	 */
	boolean finished = false;

	/** Runs the 15 s timeout; cancelled when the screen is destroyed. */
	private Timer timer;

		
	public boolean handleMessage(Message msg) {
		// Once finished is true, no message changes the result or calls finish.
		if (!finished) {
			switch (msg.what) {
			case 701:
				//注册成功
				setResult(701);
				break;
			case 702:
				setResult(702);
				break;
			case 703:
				setResult(703);
				break;
			case 705:
				setResult(705);
				break;
			default:
				break;
			}
			// Any message while not finished closes the screen. An unlisted code leaves the result
			// unset.
			finish();
		}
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
		this.app = (MyApp) this.getApplication();
		handler = new Handler(this);
		TextView waitingView = (TextView) findViewById(R.id.tvWaiting);
		waitingView.setText("正在注册，请稍候……");
		
		
		//开启注册线程
		workerThread = new Thread(new RegisterPassengerTask(this));
			workerThread.start();
		
		//15秒后计时器任务	
		timer = new Timer();
		// A 15000 ms delay; the task runs once on the Timer's own background thread, not on the
		// main thread.
		timer.schedule(new RegisteringTimeoutTask(this), 15000L);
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

    @Override
    protected void onDestroy() {
            super.onDestroy();
            timer.cancel();
    }
    
    /**
     * Hook the back key. Cancel if pressed twice.
     * @see android.app.Activity#onKeyDown(int, KeyEvent) 
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			// The first press shows a hint. The second consecutive press cancels with 203, unlike
			// the 103 used by ActivityMyDriversDeleting.
			if (backPressCount > 1) {
				if (workerThread != null && workerThread.isAlive()) {
					workerThread.interrupt();
				}
				setResult(203);
				this.finish();
			} else {
				app.showToast(getResources().getString(
						R.string.back_again_to_cancel));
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

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
