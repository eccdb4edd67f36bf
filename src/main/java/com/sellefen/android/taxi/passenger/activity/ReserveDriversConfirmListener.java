/*
 * Confirms the driver choice on ActivityMyDriversChk. If any slot of selected is above zero, it
 * returns the whole array as "reserve_drivers" with RESULT_OK and finishes the screen; otherwise
 * it shows a toast and stays.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ReserveDriversConfirmListener implements View.OnClickListener {
	final ActivityMyDriversChk chkActivity;
	
	ReserveDriversConfirmListener(ActivityMyDriversChk activity) {
		chkActivity = activity;
	}

	@Override
	public void onClick(View v) {
		//遍历所有的
		boolean anySelected = false;
		// Relies on selected having been sized by LoadDriverChkTask; the scan stops at the first
		// chosen slot.
		for (int i = 0; i < chkActivity.selected.length; i++) {
			if (chkActivity.selected[i] > 0) {
				anySelected = true;
				break;
			}
		}
		if (!anySelected) {
			chkActivity.app.showToast("请至少选择一位菲菲！");
		} else {
			Intent intent = new Intent();
			//传入选择名单
			intent.putExtra("reserve_drivers", chkActivity.selected);
			chkActivity.setResult(Activity.RESULT_OK, intent);
			chkActivity.finish();
		}
	}

}
