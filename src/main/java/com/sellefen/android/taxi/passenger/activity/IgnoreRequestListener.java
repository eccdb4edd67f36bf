/*
 * Click handler that sends reply code "F" for the current requestId through openReply;
 * CancelRequestListener sends "E".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class IgnoreRequestListener implements View.OnClickListener {
	final ActivityReservationRequestDetail detail;

	IgnoreRequestListener(ActivityReservationRequestDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.openReply(detail.requestId,"F");
	}
}
