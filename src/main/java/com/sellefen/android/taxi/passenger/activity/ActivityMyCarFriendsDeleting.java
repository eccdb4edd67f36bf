/*
 * Shows a waiting screen while one car friend is deleted. It reads the friend ID from the intent,
 * starts DeleteCarFriendTask with this activity, and closes as soon as any code arrives through
 * its Handler, passing 701, 702 or 703 back as the result. Pressing back twice in a row cancels
 * with result 103, and any other key or a touch resets that count.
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
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityMyCarFriendsDeleting extends Activity implements 
        Handler.Callback, GestureDetector.OnGestureListener, AppConstants {

    /*
     * 变量
     */
    /** 全局数据操作类 */
    MyApp   app;
    /** 事件处理器 */
    Handler handler;
    /** 返回键按下计数 */
    private int backPressCount;
    /** 待删除的车友ID号 */
    int friendId;
    /** 删除线程 */
    Thread deleteThread;

    /**
     * 处理界面事件
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Any message closes the screen. A code other than 701, 702 or 703 closes it without
        // setting a result, so the caller then gets RESULT_CANCELED.
        switch (msg.what) {
        case 701: // 删除成功
            setResult(701);
            break;
        case 702: // 连接失败
            setResult(702);
            break;
        case 703: // 删除失败
            setResult(703);
            break;
        }
        finish();
        return false;
    }

    /**
     * Activity创建回调
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置视图
        setContentView(R.layout.waiting);
        // 获取全局数据操作类实例
        app = (MyApp) getApplication();
        // 初始化Handler
        handler = new Handler(this);
        // 显示"正在删除"提示
        TextView waitingView = (TextView) findViewById(R.id.tvWaiting);
        waitingView.setText("正在删除，请稍候……");
        // 获取车友ID号
        Intent intent = getIntent();
        // When the extra is missing the ID defaults to 0.
        friendId = intent.getIntExtra("my_car_friends_del_id", 0);
        // 启动删除任务
        new DeleteCarFriendTask(this).execute();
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
     * The first back press shows a toast and the second cancels. Returning true consumes every
     * key, so back never closes the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是返回按钮
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount ++; // 计数器自增
            if(backPressCount <= 1) {
                // 第一次按下，显示Toast提示
                app.showToast(
                        getResources().getString(
                                R.string.back_again_to_cancel));
            }
            else {
                // 第二次，结束删除线程，设置返回值为取消，并结束此Activity
                if(deleteThread != null && deleteThread.isAlive()) {
                    // Interrupts deleteThread only when the field is set and the thread is still
                    // alive.
                    deleteThread.interrupt();
                }
                // The caller receives 103 as the cancel result.
                setResult(103);
                finish();
            }
        }
        else {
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
        // A touch breaks a run of back presses and is consumed.
        backPressCount = 0;
        return true;
    }

}
