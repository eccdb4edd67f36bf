/*
 * Registration form with phone, nickname and two password fields, a terms checkbox, and click
 * listeners for close, submit, go-to-login and the terms text. Messages posted to handler, which
 * getHandler exposes, go to handleMessage. It closes the progress dialog and then shows an alert
 * or the complaint-SMS dialog depending on the code. onActivityResult handles request 101: 701
 * opens ActivityLogin, 704 and unknown codes show toasts, and 705 does nothing. A touch on the
 * screen hides the soft keyboard.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.a.b_2;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ClearEditText;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityRegister extends Activity implements Handler.Callback,
		AppConstants {

	private LinearLayout backLayout;
	private LinearLayout registLayout;
	private TextView titleView;
	private CheckBox dealCheckBox;
	private TextView dealView;
	private TextView goLoginView;
	private Handler handler;
	MyApp app;
	/**
	 * Obtained in onCreate and used only by onTouchEvent to hide the keyboard.
	 */
	InputMethodManager inputMethodManager;
	
	private ProgressDialog progressDialog = null;

	/**
	 * Package-visible, so the listener classes in this package can reach the entered values.
	 */
	ClearEditText phoneEdit;
	ClearEditText nicknameEdit;
	ClearEditText passwordEdit;
	ClearEditText passwordEdit2;

	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		registLayout = (LinearLayout) findViewById(R.id.registLayout);
		goLoginView = (TextView) findViewById(R.id.tv_go_login);
		dealCheckBox = (CheckBox) findViewById(R.id.checkBox_deal);
		dealView = (TextView) findViewById(R.id.tv_passenger_deal);
		phoneEdit = (ClearEditText) findViewById(R.id.phoneNumEdit);
		nicknameEdit = (ClearEditText) findViewById(R.id.nicknameEdit);
		passwordEdit = (ClearEditText) findViewById(R.id.passwordEdit);
		passwordEdit2 = (ClearEditText) findViewById(R.id.passwordEdit2);
	}

	/**
	 * Each listener is given this activity, so it can reach the fields and methods here.
	 */
	private void bindClicks() {
		backLayout.setOnClickListener(new RegisterCloseClickListener(this));
		registLayout.setOnClickListener(new RegisterSubmitClickListener(this));
		goLoginView.setOnClickListener(new RegisterLoginClickListener(this));
		dealView.setOnClickListener(new RegisterDealClickListener(this));
	}

	/* 弹出投诉短信对话框 */
	private void showComplaintDialog() {
		// Shown for message 601. The positive button goes to RegisterConfirmClickListener and the
		// negative one to RegisterDialogDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.get_my_number_back_hint));
		builder.setTitle("提示");
		builder.setPositiveButton("发送投诉短信", new RegisterConfirmClickListener(this));
		builder.setNegativeButton("取消", new RegisterDialogDismissListener(this));
		builder.create().show();
	}

	/**
	 * Messages posted through this handler run handleMessage on the main thread, where it was
	 * created in onCreate.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The dialog is cancelable; RegisterDialogCancelListener receives the cancel.
	 */
	protected void showProgress(String msg) {
		progressDialog = ProgressDialog.show(this,
				null,
				msg);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new RegisterDialogCancelListener(this));
	}
	
	/**
	 * Requires a dialog from showProgress, because progressDialog is dereferenced without a check.
	 * A second call before another showProgress throws.
	 */
	protected void dismissProgress() {
		progressDialog.dismiss();
		progressDialog = null;
	}
	
	public boolean handleMessage(Message msg) {
		// This runs before the switch, so every message, including an unknown code, closes the
		// progress dialog.
		dismissProgress();
		switch (msg.what) {
		/* 密码发送成功 */
		case 501:
			Bundle bundle = msg.getData();
			String mobilePhoneNumber = bundle.getString("find_password_phone_num");
			String complaintInfo = "P#FP#" + app.getContactFields()[1];
			app.showAlertDialog("感谢使用，小蓝会在24小时内联系您！");
			break;
		// 502 and 503 share one failure alert.
		case 502:
		case 503:
			app.showAlertDialog("请求失败");
			break;
		case 601:
			showComplaintDialog();
			break;
		case 603:
			app.showAlertDialog("网络出错，请稍候重试！");
			break;
		default:
			break;
		}
		return false;
	}
	

    
    //当注册结束后，返回的处理函数
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 701 and 705 match codes that ActivityRegistering sets as its result. Any code other than
		// 701, 704 and 705 lands in the final branch.
		if (requestCode == 101) {
			if (resultCode == 701) {
				// 注册成功，跳转到登录界面
				finish();
				Intent intent = new Intent(this, ActivityLogin.class);
				startActivity(intent);
			} else if (resultCode == 705) {
				
			} else if (resultCode == 704) {
				app.showToast("注册超时，请稍候再试！");
			} else {
				app.showToast("注册失败，请稍候再试！");
			}
		}
	}

	/**
	 * Initialize the activity.
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.register);
		app = (MyApp) getApplication();
		handler = new Handler(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		findViews();
		titleView.setText(getResources().getString(R.string.register));
		bindClicks();
	}

	/**
	 * Behavior of touching the screen.
	 * @see android.app.Activity#onTouchEvent(MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on ACTION_DOWN, and only when some view has focus and is attached to a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		// Defers to the default handling, so the touch is not consumed here.
		return super.onTouchEvent(event);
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

}
