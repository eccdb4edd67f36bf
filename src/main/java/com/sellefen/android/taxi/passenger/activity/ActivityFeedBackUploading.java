/*
 * Shows a waiting screen while UploadFeedbackTask runs on a new thread, given this activity and
 * the feedback text from the message extra. handleMessage maps message 402 to RESULT_OK and 401 to
 * result code 403, and finishes in both cases. The handler is assigned before the thread starts,
 * so getHandler returns it from then on.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.UploadFeedbackTask;

public class ActivityFeedBackUploading extends Activity implements AppConstants, Handler.Callback {
	private Handler handler;

	/** 获得Handler **/
	public Handler getHandler() {
		return handler;
	}

	private MyApp app;

	/** 处理Handler消息 **/
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 401:
			// 403 is not RESULT_OK, so ActivityFeedBack's onActivityResult shows its failure
			// toast.
			setResult(403);
			finish();
			break;
		case 402:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	/** 加载 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting);

		((TextView) findViewById(R.id.tvWaiting)).setText("正在提交，请稍候……");

		app = (MyApp) getApplication();
		handler = new Handler(this);
		// Null if the extra is absent; it goes to the task unchanged.
		String feedback = getIntent().getStringExtra("message");

		new Thread(new UploadFeedbackTask(this, feedback)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result, so the caller gets RESULT_CANCELED;
		// returning true swallows every other key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
}
