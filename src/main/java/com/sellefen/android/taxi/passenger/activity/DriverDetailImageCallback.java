/*
 * Image-load callback that puts a loaded driver photo into ActivityDriverDetail's photoView once
 * the loader delivers the drawable.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.drawable.Drawable;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class DriverDetailImageCallback implements ImageCallback {
	final ActivityDriverDetail driverDetail;

	DriverDetailImageCallback(ActivityDriverDetail driverDetail) {
		this.driverDetail = driverDetail;
	}

	@Override
	public void onImageLoaded(Drawable drawable) {
		driverDetail.photoView.setImageDrawable(drawable);
	}
}
