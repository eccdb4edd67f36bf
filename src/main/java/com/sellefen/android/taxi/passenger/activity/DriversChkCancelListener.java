/*
 * Cancel button of ActivityMyDriversChk: finishes the screen without calling setResult here, so no
 * reserve_drivers extra is returned.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DriversChkCancelListener implements View.OnClickListener {
	final ActivityMyDriversChk chkActivity;
	
	DriversChkCancelListener(ActivityMyDriversChk activity) {
		chkActivity = activity;
	}

	@Override
	public void onClick(View v) {
		chkActivity.finish();				
	}

}
