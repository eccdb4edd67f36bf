package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class ActivityPickerListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	ActivityPickerListener(ActivityAccount _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent hehe = ActivityAccount.createCropIntent();
		activity.startActivityForResult(hehe, 101);
	}
}
