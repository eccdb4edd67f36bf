/*
 * Click handler that changes Activity01.appStatus and redraws the activity's tabs.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

/**
 * 仅在状态为1时切换到状态2
 *
 */
class ListModeClickListener implements View.OnClickListener {

	private final Activity01 activity01;

	ListModeClickListener(Activity01 _instance) {
		activity01 = _instance;
	}

	@Override
	public void onClick(View vi) {
		if (activity01.appStatus == 1) {
			activity01.appStatus = 2;
		} else {
			// Any other status returns before updateTabs, so a click that changes nothing does not
			// redraw the tabs.
			return;
		}

		activity01.updateTabs();
	}

}
