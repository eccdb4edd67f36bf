/*
 * Click listener for the conversation list's right button; it only opens ActivityChat's clear
 * confirmation and deletes nothing itself.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;

class ClearChatListClickListener implements View.OnClickListener {
	final ActivityChat activity;

	ClearChatListClickListener(ActivityChat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showClearConfirm();
	}
}
