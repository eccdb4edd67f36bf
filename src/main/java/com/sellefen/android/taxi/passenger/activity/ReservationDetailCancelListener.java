/*
 * When the dialog is cancelled, it dismisses the dialog and finishes the reservation detail
 * activity, so cancelling closes that screen as well.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ReservationDetailCancelListener implements DialogInterface.OnCancelListener {
	final ActivityReservationRequestDetail detail;

	ReservationDetailCancelListener(ActivityReservationRequestDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		detail.finish();
	}
}
