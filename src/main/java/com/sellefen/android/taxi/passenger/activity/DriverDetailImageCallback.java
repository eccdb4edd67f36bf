package com.sellefen.android.taxi.passenger.activity;

import android.graphics.drawable.Drawable;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class DriverDetailImageCallback implements ImageCallback {
	final ActivityDriverDetail driverDetail;

	DriverDetailImageCallback(ActivityDriverDetail paramActivityDriverDetail) {
		this.driverDetail = paramActivityDriverDetail;
	}

	@Override
	public void onImageLoaded(Drawable paramDrawable) {
		driverDetail.photoView.setImageDrawable(paramDrawable);
	}
}
