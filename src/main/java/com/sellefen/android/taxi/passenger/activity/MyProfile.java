/*
 * Shows the signed-in passenger's phone number and nickname and lets the nickname be edited and
 * saved. Saving runs ProfileUpdateTask while a cancellable progress dialog is up. Results come
 * back as messages to the handler, which uses this activity as its callback. Code 701 closes the
 * dialog, toasts success and finishes; 703 closes it and toasts a failure so the user can try
 * again. Touch-downs that no view consumes hide the soft keyboard.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ClearEditText;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class MyProfile extends Activity implements Callback, AppConstants {
	
	private LinearLayout backLayout;
	private LinearLayout updateLayout;
	
	private TextView phoneView;
	ClearEditText nicknameEdit;
	
	private TextView titleView;
	InputMethodManager inputMethodManager;

	private ProgressDialog progressDialog = null;

	MyApp app;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		app = (MyApp) getApplication();
		handler = new Handler(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.account));

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		phoneView = (TextView) findViewById(R.id.phoneNumText);
		nicknameEdit = (ClearEditText) findViewById(R.id.nicknameEdit);
		
		// Expects the app to return a passenger here; a null phone or nickname just leaves the
		// layout's default text.
		final Passenger passenger = app.getCurrentPassenger();
		if(passenger.getPhoneNum()!=null){
			phoneView.setText(passenger.getPhoneNum());
		}
		if(passenger.getNickname()!=null){
			nicknameEdit.setText(passenger.getNickname());
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(new MyProfileCloseListener(this));

		updateLayout.setOnClickListener(new MyProfileSaveClickListener(this));

	}

	/**
	 * Each call starts a new ProfileUpdateTask and shows a new dialog, replacing the reference to
	 * any dialog already held.
	 */
	final void submitProfile() {
		ProfileUpdateTask task = new ProfileUpdateTask(this);
		task.execute();
		showProgress();
	}

	protected void showProgress() {
		progressDialog = ProgressDialog.show(this, null, "正在提交…");
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new MyProfileCancelListener(this));
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 703:
			dismissProgress();
			app.showToast("提交失败，请稍后再试！");
			break;
		case 701:
			dismissProgress();
			app.showToast("保存成功");
			finish();
			break;
		}

		// Returning false lets Handler.handleMessage run as well; codes other than 701 and 703 are
		// ignored here.
		return false;
	}
	
    /**
     * Activity.onTouchEvent only sees touches that no view consumed, so a tap on empty space hides
     * the keyboard of whichever view has focus.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
