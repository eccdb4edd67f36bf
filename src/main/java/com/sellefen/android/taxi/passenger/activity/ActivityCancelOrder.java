/*
 * Shows a waiting screen while a CancelOrderTask, given this activity, runs on a background
 * thread; getHandler exposes the main-thread handler whose messages close the screen.
 * handleMessage turns the received code into the activity result. The user can also abort with two
 * Back presses in a row, which interrupts the thread and returns 203. Right after starting the
 * task, onCreate resets app-wide order state.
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
import com.sellefen.android.taxi.passenger.util.CancelOrderTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * 取消订单进度页面。
 */
public class ActivityCancelOrder extends Activity implements
        Handler.Callback, GestureDetector.OnGestureListener, AppConstants {
    Thread worker;
    private MyApp app;
    private Handler handler;
    private int backPressCount;

    public Handler getHandler() {
        return handler;
    }

    /**
     * Codes 201, 202 and 204 become the result code. Any other code still finishes the screen with
     * no result set, so the caller receives RESULT_CANCELED.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                setResult(201);
                break;

            case 202:
                setResult(202);
                break;

            case 204:
                setResult(204);
                break;
        }
        finish();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waiting);

        app = (MyApp) getApplication();

        // Created on the main thread, so handleMessage runs there even for messages sent from the
        // worker.
        handler = new Handler(this);
        ((TextView) findViewById(R.id.tvWaiting)).setText("正在取消，请稍候……");
        worker = new Thread(new CancelOrderTask(this));
        worker.start();

        // 重置状态
        app.setMapReady(false);
        // Order status restarts at 1, not 0.
        app.setOrderStatus(1);
        app.setDriverComing(false);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only consecutive Back presses count. For example, Back, Menu, Back gives counts 1,
            // 0, 1 and shows the toast twice without cancelling, while Back, Back interrupts the
            // worker and returns 203.
            ++backPressCount;
            if (backPressCount <= 1) {
                app.showToast(getResources().getString(R.string.back_again_to_cancel));
            } else {
                if (worker != null && worker.isAlive())
                    worker.interrupt();
                setResult(203);
                finish();
            }
        } else
            backPressCount = 0;

        // Returns true for every key, so no key reaches the default handling and Back never closes
        // the screen by itself.
        return true;
    }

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

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Any touch also resets the Back counter, so the two presses must come without a touch between
     * them.
     */
    public boolean onTouchEvent(MotionEvent event) {
        backPressCount = 0;
        return true;
    }
}
