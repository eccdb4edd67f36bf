/*
 * Shows the string passed as the "alert_text" extra in an alert dialog over a plain layout. The
 * activity closes on its own when that extra is missing and when Back is pressed, and the dialog's
 * confirm and cancel listeners are given this activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * 用于显示对话框的Activity。
 */
public class ActivityAlertDialog extends Activity implements AppConstants {
	private String alertText;
	private MyApp app = null;
	
	private void showDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setMessage(alertText);
		builder.setTitle("提示");
		
		builder.setPositiveButton("确认", new AlertOkListener(this));
		
		builder.setOnCancelListener(new AlertCancelListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_layout);
		alertText = getIntent().getStringExtra("alert_text");
		// The return keeps showDialog from running on a finishing activity with a null message.
		if (alertText == null ) {
			Log.e("TAXI_PASSENGER", "ActivityAlertDialog的ALERT_TEXT为null");
			finish();
			return;
		}
		
		app = (MyApp)getApplication();
		showDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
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
