/*
 * Moves the record view forward one page: it reloads the page, writes the new number into the page
 * field and refreshes the paging buttons.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;
import android.view.View.OnClickListener;

class NextPageClickListener implements OnClickListener{
	private final ActivityMsgRecord activity;

	NextPageClickListener(ActivityMsgRecord activityMsgRecord) {
		this.activity = activityMsgRecord;
	}

	public void onClick(View v) {
		activity.currentPage += 1;
		activity.loadCurrentPage();
		activity.etCurrentPageNum.setText(activity.currentPage + "");
		activity.updatePageButtons();
	}
}
