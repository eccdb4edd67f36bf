/*
 * Closes the time-picking dialog from its cancel button. It returns RESULT_OK with the extra
 * operate set to view, so the result code alone does not mark a cancel; only that extra does.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 点击取消（R.id.cancel）
 * 
 */
class SelectTimeCancelListener implements View.OnClickListener {

	private final SelectTimeDialogActivity selectTimeActivity;

	SelectTimeCancelListener(SelectTimeDialogActivity selectTimeActivity) {
		this.selectTimeActivity = selectTimeActivity;
	}

	@Override
	public void onClick(View vi) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("operate", "view");
		selectTimeActivity.setResult(Activity.RESULT_OK, resultIntent);
		selectTimeActivity.finish();
	}

}
