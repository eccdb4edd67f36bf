/*
 * Implements ImageCallback for ActivityScoreReservation; onImageLoaded receives the drawable and
 * returns without changing the activity or the image.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.drawable.Drawable;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class ScoreReservationImageCallback implements ImageCallback {
	final ActivityScoreReservation reservation;

	ScoreReservationImageCallback(ActivityScoreReservation reservation) {
		super();
		this.reservation = reservation;
	}
	
	@Override
	public void onImageLoaded(Drawable imageDrawable) {
	}
}
