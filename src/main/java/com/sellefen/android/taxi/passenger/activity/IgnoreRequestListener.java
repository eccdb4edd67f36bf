package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class IgnoreRequestListener implements View.OnClickListener {
	final ActivityReservationRequestDetail detail;

	IgnoreRequestListener(ActivityReservationRequestDetail msg) {
		super();
		this.detail = msg;
	}

	@Override
	public void onClick(View v) {
		detail.openReply(detail.requestId,"F");
	}
}
