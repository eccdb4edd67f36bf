/*
 * Opens the detail screen for a tapped reservation row. The row id is passed as the string extra
 * reservation_order_index, and the screen is started for a result with request code 14.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ReservationItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityReservation reservation;

	ReservationItemClickListener(ActivityReservation reservation) {
		this.reservation = reservation;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		Intent intent = new Intent(reservation, ActivityReservationDetail.class);
		intent.putExtra("reservation_order_index", id + "");
		reservation.startActivityForResult(intent, 14);
	}
}
