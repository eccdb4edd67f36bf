package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReservationDetailEClickListener implements View.OnClickListener {
	final ActivityReservationRequestDetail detail;

	ReservationDetailEClickListener(ActivityReservationRequestDetail msg) {
		super();
		this.detail = msg;
	}

	@Override
	public void onClick(View v) {
		detail.openReply(detail.requestId,"E");
	}
}
