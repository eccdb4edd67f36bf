/*
 * Shows the waiting screen while a login runs. It starts TaskLogin on its own thread and a
 * one-shot 20-second LoginTimeoutTask, then turns the result codes posted to its Handler into
 * setResult and finish for the caller. On 701 it first starts ServiceIm if that service is not
 * already running. The back key must be pressed twice in a row to cancel, which sets 203; any
 * other key or a touch resets the count.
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

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ServiceIm;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TaskLogin;

import java.util.Timer;

/**
 * 正在登录等待界面
 */
public class ActivityLogining extends Activity implements Handler.Callback, GestureDetector.OnGestureListener, AppConstants {

    /** 全局数据状态类 */
    private MyApp  app;
    /** 登录线程 */
    Thread loginThread;

    /** 是否已经结束 */
    boolean finished = false;
    /** 事件处理Handler */
    private Handler handler;
    /** 连续按下返回按钮的计数器 */
    private int     backPressCount;

    /**
     * Exposes the handler so that code posting login results can reach this screen.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // While finished is true every code is dropped, so a late result cannot set a second
        // outcome.
        if (!finished) {
            switch (msg.what) {
            case 701:
                // 登录成功，向前一个活动返回登录成功消息
                String serviceName = ServiceIm.class.getName();
                // The service is looked up by class name so that a running instance is not started
                // a second time. The intent names the package explicitly, because newer Android
                // versions reject implicit service intents.
                if (!app.isServiceRunning(serviceName)) {
                    // 启动IM服务
                    startService(new Intent(serviceName).setPackage(getPackageName()));
                }
                // setResult must come before finish, or the caller's onActivityResult does not
                // receive 701.
                setResult(701);
                ActivityLogining.this.finish();
                break;
            case 702:
                setResult(702);
                ActivityLogining.this.finish();
                break;
            case 703:
                setResult(703);
                ActivityLogining.this.finish();
                break;
            case 705:
                setResult(705);
                ActivityLogining.this.finish();
                break;
            case 706:
                // 密码错误
                setResult(706);
                ActivityLogining.this.finish();
                break;
            case 707:
                // 手机号不存在
                setResult(707);
                ActivityLogining.this.finish();
                break;
            // Unknown codes are ignored and the waiting screen stays open.
            default:
                break;
            }
        }
        return false;
    }

    /**
     * Activity创建回调
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the framework throws.
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置视图
        setContentView(R.layout.waiting);
        // 获取全局数据操作类实例
        app = (MyApp) getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 显示"正在登录"提示
        TextView waitingView = (TextView) findViewById(R.id.tvWaiting);
        waitingView.setText("正在登录，请稍候……");

        // The login thread is started first; the timer then fires LoginTimeoutTask once, on the
        // Timer's own thread, after 20 × 1000 = 20000 ms.
        loginThread = new Thread(new TaskLogin(this));
        loginThread.start();
        // 启动登录超时计时器
        Timer loginTimer = new Timer();
        loginTimer.schedule(new LoginTimeoutTask(this), 20 * 1000);
    }

    /**
     * The gesture callbacks do nothing and report every event as not consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Back, Back cancels, but Back, Menu, Back only counts 1, 0, 1 and shows the toast twice.
     * Returning true consumes every key, so the system never finishes this screen on its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++; // 计数器自增
            if (backPressCount <= 1) {
                // 第一次按下，显示Toast提示
                app.showToast(getResources().getString(R.string.back_again_to_cancel));
            } else {
                // 第二次，结束登录线程，设置返回值为取消，并结束此Activity
                if (loginThread != null && loginThread.isAlive()) {
                    // interrupt only sets the thread's flag, so it stops the login only if
                    // TaskLogin checks the flag or is blocked in an interruptible call.
                    loginThread.interrupt();
                }
                setResult(203);
                finish();
            }
        } else {
            backPressCount = 0; // 计数器重置
        }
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
        // A touch breaks a run of back presses, and returning true consumes the touch.
        backPressCount = 0;
        return true;
    }

}
