/*
 * Submits a new reservation through SendReservationTask on a plain worker thread while showing a
 * waiting text, then closes. Message 19 returns the new reservation id to the caller with
 * RESULT_OK. Messages 20 and 21 only finish, which leaves the default RESULT_CANCELED.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.SendReservationTask;

public class ActivityReservationSubmit extends Activity implements Handler.Callback,
		AppConstants {
	// 属性
	private MyApp app;
	private Handler handler;
	private TextView tipView;

	/**
	 * 消息分发
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 提交成功
		case 19:
			Intent intent = new Intent();

			// 将新的预约单号返回给调用方
			Bundle bundle = msg.getData();
			// getInt yields 0 when the bundle lacks the key, so the caller then receives id 0.
			int newReservationId = bundle.getInt("new_reservation_id");
			intent.putExtra("new_reservation_id", newReservationId);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		case 20:
			finish();
			break;

		case 21:
			finish();
			break;
		}
		return false;
	}

	/**
	 * 一启动直接提交预约请求
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waiting);

		tipView = (TextView) findViewById(R.id.tvWaiting);
		tipView.setText("正在提交，请稍候……");

		app = (MyApp) getApplication();
		/**
		 * 通过 SendReservationTask 在新线程中提交预约
		 */
		handler = new Handler(this);
		new Thread(new SendReservationTask(this)).start();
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
