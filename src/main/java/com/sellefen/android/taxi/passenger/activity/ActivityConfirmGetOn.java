/*
 * Confirms boarding as soon as it opens: onCreate resets the app's order flags, sends a positive
 * confirmation on a background ConfirmGetOnTask thread, shows a toast and finishes at once. A back
 * press sends a negative confirmation instead. The timer is cancelled in onDestroy only if one has
 * been set.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.ConfirmGetOnTask;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityConfirmGetOn extends Activity implements AppConstants {
    
    MyApp app = null;
    
	CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_layout);
		app = (MyApp) getApplication();
		resetState();
		app.showToast("小蓝确认您已完成");
		this.finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(timer != null){
			timer.cancel();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The negative confirmation goes out before finish, and the key is still passed on to
			// the default handling.
			this.sendConfirmation(false);
			this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	// 重置状态并发送确认
	protected void resetState() {
		// The driver-coming and map-ready flags and the order status are reset before the confirmation thread starts.
		app.setDriverComing(false);
		app.setOrderStatus(1);
		app.setMapReady(false);
		this.sendConfirmation(true);
	}
	
	// 发送确认请求
	protected void sendConfirmation(boolean status){
		// Each call starts a new thread and keeps no reference to it, so a confirmation that has
		// been sent cannot be cancelled.
		new Thread(new ConfirmGetOnTask(ActivityConfirmGetOn.this, status)).start();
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
