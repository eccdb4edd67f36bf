/*
 * Collects feedback text, with a back button and a submit button handled by their listeners.
 * Results for request code 400 arrive in onActivityResult: RESULT_OK shows thanks and closes the
 * screen, and any other result shows a failure toast and keeps the text for another try.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityFeedBack extends Activity implements AppConstants {

	TextView titleView;

	EditText feedbackEdit;

	Button rightButton;
	Button submitButton;
	MyApp app;

	/**
	 * Sets the title and button labels in code, replacing the layout's text for these ids.
	 */
	void findViews() {
		// 标题
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("意见反馈");

		feedbackEdit = (EditText) findViewById(R.id.feedback);

		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setText("返回");

		submitButton = (Button) findViewById(R.id.btnRefresh);
		submitButton.setText("提交");

	}

	void bindListeners() {
		rightButton.setOnClickListener(new FeedBackCloseClickListener(this));
		submitButton.setOnClickListener(new FeedBackSubmitClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 400 is handled; RESULT_CANCELED and any other code, such as 403, count as
		// failure.
		if (requestCode == 400) {
			if (resultCode == RESULT_OK) {
				app.showToast("提交成功，非常感谢您对我们的支持");
				finish();
			} else {
				app.showToast("很抱歉，提交失败，请稍候再试");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		// Must be set before any result arrives, since onActivityResult uses it for toasts.
		app = (MyApp)getApplication();
		findViews();
		bindListeners();
	}
}
