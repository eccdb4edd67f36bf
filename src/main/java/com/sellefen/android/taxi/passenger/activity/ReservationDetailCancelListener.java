package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDetailCancelListener implements DialogInterface.OnCancelListener {
	final ActivityReservationRequestDetail detail;

	ReservationDetailCancelListener(ActivityReservationRequestDetail msg) {
		super();
		this.detail = msg;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		detail.finish();
	}
}
