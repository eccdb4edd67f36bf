/*
 * Click handler that sends reply code "E" for the detail screen's requestId through openReply.
 * IgnoreRequestListener differs only in sending "F".
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CancelRequestListener implements View.OnClickListener {
	final ActivityReservationRequestDetail detail;

	CancelRequestListener(ActivityReservationRequestDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.openReply(detail.requestId,"E");
	}
}
