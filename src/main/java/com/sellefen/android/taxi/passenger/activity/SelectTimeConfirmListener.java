package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 点击确认选择
 * 
 */
class SelectTimeConfirmListener implements View.OnClickListener {

	private final SelectTimeDialogActivity selectTimeActivity;

	SelectTimeConfirmListener(SelectTimeDialogActivity _instance) {
		selectTimeActivity = _instance;
	}

	@Override
	public void onClick(View vi) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("operate", "view");
		selectTimeActivity.setResult(Activity.RESULT_OK, resultIntent);
		selectTimeActivity.finish();
	}

}
