/*
 * Lets the user jump to a page by typing its number. Each edit is parsed, and a number within
 * 1..totalPages loads that page and refreshes the paging buttons.
 */
package com.sellefen.android.taxi.passenger.im;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 用户输入数字监听器
 */
class PageNumberWatcher implements TextWatcher{
	private final ActivityMsgRecord activity;

	PageNumberWatcher(ActivityMsgRecord activityMsgRecord) {
		this.activity = activityMsgRecord;
	}

	public void afterTextChanged(Editable s) {
		// Empty or blank input returns early, so the field can be cleared before a new number is
		// typed.
		if((activity.etCurrentPageNum.getText() == null) || (activity.etCurrentPageNum.getText().toString().trim().equals("")))return;
		int pageNum = Integer.parseInt(activity.etCurrentPageNum.getText().toString());
		// Out-of-range numbers, such as 0 or totalPages + 1, leave the current page unchanged.
		if(pageNum < 1 || pageNum > activity.totalPages) return;
		activity.currentPage = pageNum;
		activity.loadCurrentPage();
		activity.updatePageButtons();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
