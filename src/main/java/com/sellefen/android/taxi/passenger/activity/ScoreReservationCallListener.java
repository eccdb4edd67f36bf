/*
 * On click, it places a phone call to the number held in reservation.photoName. The number is
 * logged, wrapped in a tel: URI and sent with an ACTION_CALL intent started from the reservation
 * activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class ScoreReservationCallListener implements View.OnClickListener {
	final ActivityScoreReservation reservation;

	ScoreReservationCallListener(ActivityScoreReservation reservation) {
		super();
		this.reservation = reservation;
	}

	@Override
	public void onClick(View v) {
		String phoneNum = reservation.photoName;
		Log.d("TAXI_PASSENGER", "call:" + phoneNum);
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		reservation.startActivity(intent);
	}

}
