/*
 * Handles clicks on an application row's agree button by passing the captured application id to
 * OrderDetail.confirmSignup with true.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.view.View;

class AgreeListener implements View.OnClickListener {
	final ApplyAdapter adapter;
	private final int applyId;

	AgreeListener(ApplyAdapter adapter, int id) {
		this.adapter = adapter;
		this.applyId = id;
	}

	public void onClick(View view) {
		adapter.activity.confirmSignup(applyId, true);
	}
}
