/*
 * Dialog-style screen for choosing a time. The picker reports every change through onTimeChanged,
 * which keeps the latest value as text. The cancel and confirm buttons each get their own
 * listener.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.example.timepicker.TimeChangeListener;
import com.example.timepicker.TimePicker;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

import inject.annotation.InjectView;
import com.example.timepicker.model.DateTime;

public class SelectTimeDialogActivity extends com.example.base.BaseActivity
		implements TimeChangeListener {
	@InjectView(id = R.id.time_picker)
	private TimePicker timePicker;
	/**
	 * Empty until the picker's first change callback, so reading it before any change gives an
	 * empty string.
	 */
	String selectedTime = "";
	private Button cancelButton;
	private Button confirmButton;


	ProgressDialog progressDialog = null;
	MyApp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time_dialog);
		app = (MyApp) getApplication();
		initViews();
		bindListeners();
	}

	private void initViews() {
		// The picker is also looked up here, and this instance is the one registered as the
		// listener.
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		timePicker.setTimePickerListener(this);
		
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton = (Button) findViewById(R.id.confirm);
	}
	
	private void bindListeners() {
		cancelButton.setOnClickListener(new SelectTimeCancelListener(this));
		confirmButton.setOnClickListener(new ReserveTimeConfirmListener(this));
	}

	@Override
	public void onTimeChanged(DateTime time) {
		// Stored as DateTime.toString(), not reformatted.
		selectedTime = time.toString();
	}

}
