/*
 * Adds the number held in reservation.photoName to the app's contacts under driverName. If that
 * number is already a stored contact, it shows a toast and adds nothing.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ScoreReservationAddContactListener implements View.OnClickListener {
	final ActivityScoreReservation reservation;

	ScoreReservationAddContactListener(ActivityScoreReservation reservation) {
		super();
		this.reservation = reservation;
	}

	@Override
	public void onClick(View v) {
		String phoneNum = reservation.photoName;

		if (reservation.app.containsContactPhone(phoneNum)) {
			reservation.app.showToast("该号码已存在！");
		} else {
			reservation.app.addContact(phoneNum,reservation.driverName);
		}

		
	}
}
