/*
 * Waiting screen shown while a new order is being dispatched. onCreate starts TaskNewOrder on a
 * thread, starts a 120-second countdown, registers OrderResponseReceiver for two order actions,
 * takes a dim-screen wake lock and sets the order status to 2. Results reach handleMessage through
 * the Handler returned by getHandler; it sets the activity result and usually finishes. The cancel
 * button, or two back presses in a row, lead to cancelOrder. onDestroy undoes the wake lock,
 * receiver and timer set up in onCreate, so these must stay paired.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TaskNewOrder;

/**
 * 显示正在派单的界面.
 */
public class ActivityConfirmingCar extends Activity implements Handler.Callback,
        GestureDetector.OnGestureListener ,AppConstants {
    /**
     * Runs for 120000 ms in 1000 ms steps, that is 120 ticks.
     */
    CountDownTimer countDownTimer;
    TextView countDownText;
    String broadcastType;
    Handler handler;// UI Handler

    private BroadcastReceiver orderReceiver;
    
    MyApp app;
    
    /**
     * Counts back presses in a row; any other key, a touch or the cancel button sets it back to 0.
     */
    private int backPressCount;
    
    private Button cancelButton;
    
    PowerManager powerManager;
    
    PowerManager.WakeLock wakeLock;
    
    /**
     * 创建广播接收者用于响应各种action
     */
    private void createReceiver(){
        // Must run before registerActionReceiver, which registers this instance; onDestroy
        // unregisters the same instance.
        orderReceiver = new OrderResponseReceiver(this);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        countDownTimer = new DispatchCountDownTimer(this, 120000L,
                1000L);
        countDownTimer.start();
    }

    /**
     * 取消订单, 转到取消订单界面
     */
    final void cancelOrder() {
    	// The order status goes back to 1 whenever the order ends without a driver accepting.
    	app.setOrderStatus(1);
    	Intent intent = new Intent(this,ActivityCancelOrder.class);
    	startActivity(intent);
    	this.finish();
    }
    
    /**
     * 注册广播以接收订单派遣响应
     */
    private void registerActionReceiver(){
        IntentFilter filter = new IntentFilter();
        // Only these two actions reach the receiver.
        filter.addAction("com.sellefen.android.taxi.passenger.action.driver_is_busy");
        filter.addAction("com.sellefen.android.taxi.passenger.action.response_for_new_order");
        registerReceiver(orderReceiver, filter);
    }

    /**
     * 弹出确认取消订单的对话框
     */
    protected void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认取消订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new CancelOrderClickListener(this));
        builder.setNegativeButton("取消", new DismissClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 获取UI Handler
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
    	switch(msg.what){
    		// Cases 1, 2 and 4 close the screen. Case 5 only sets the result and keeps waiting.
    		// Only an accept (case 2) sets the order status to 3 and starts the arrival-time
    		// service.
    		case 1:
    			app.setOrderStatus(1);
    			System.err.println("DRIVER_REFUSED");
    			setResult(1);
    			this.finish();
    			break;
    		case 2:
    			app.setOrderStatus(3);	
    			app.startDriverComeTimeService();
    			System.err.println("DRIVER_ACCEPT");
    			setResult(2);
    			this.finish();
    			break;
    		case 4:
    			app.setOrderStatus(1);
    			System.err.println("NEW_ORDER_UPLOAD_ERROR");
    			setResult(4);
    			this.finish();
    			break;
    		case 5:
    			System.err.println("NEW_ORDER_UPLOAD_SUC");
    			setResult(5);
    			break;
    	}
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirming_car);
        app = (MyApp)getApplication();
        handler = new Handler(this);
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while dispatch is waiting; it is
        // acquired later in onCreate and released in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAXI_PASSENGER");
        countDownText = (TextView) findViewById(R.id.count_down_num);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        
        Intent intent = getIntent();
        // Null if the extra is missing; it is passed unchanged to TaskNewOrder.
        broadcastType = intent.getStringExtra("is_broadcast_type");
        new Thread(new TaskNewOrder(this, broadcastType)).start();
        
        startCountDown();
        this.createReceiver();
        registerActionReceiver();
        wakeLock.acquire();
        cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new two-press sequence, so a back press after the dialog counts as the
				// first.
				backPressCount = 0;
				
				showCancelDialog();
				
			}
		});
        
        // The order status stays at 2 while dispatch is in progress.
        app.setOrderStatus(2);
                
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Release, unregister and cancel match the acquire, register and start in onCreate;
        // leaving one out keeps the screen on or leaks the receiver or the timer.
        wakeLock.release();
        unregisterReceiver(orderReceiver);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            // The first press (count 1) only shows a toast; the second press in a row (count 2)
            // cancels the order.
            if(backPressCount<=1){
                app.showToast(this.getResources().getString(R.string.back_again_to_cancel));
            }
            else{
                cancelOrder();
            }
                
        }
        else{
            backPressCount = 0;
        }
        
        // Returns true for every key, so no key gets the default handling; back never closes the
        // screen directly.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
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
    public boolean onTouchEvent(MotionEvent event){
        // Any touch resets the back-press sequence and is consumed.
        backPressCount = 0;
        return true;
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
