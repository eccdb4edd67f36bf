/*
 * Closes the car friend detail screen by finishing ActivityCarFriendsDetail when its close view is
 * clicked.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {
	final ActivityCarFriendsDetail detail;
	
	DetailCloseListener(ActivityCarFriendsDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.finish();
	}
	
}
