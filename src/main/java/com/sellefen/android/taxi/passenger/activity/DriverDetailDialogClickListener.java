package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

import com.sellefen.android.taxi.passenger.R;

import java.lang.reflect.Field;

class DriverDetailDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityDriverDetail driverDetail;

	DriverDetailDialogClickListener(ActivityDriverDetail paramActivityDriverDetail) {
		this.driverDetail = paramActivityDriverDetail;
	}

	@Override
	public void onClick(DialogInterface dialog, int paramInt) {
		if (this.driverDetail.app.nearbyPickup)
			this.driverDetail.app.setLocationName(this.driverDetail
					.getResources().getString(R.string.nearby));
		try {
			// mark the dialog as showing again so that dismiss() really closes it
			Field localField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			localField.setAccessible(true);
			localField.set(dialog, Boolean.valueOf(true));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		dialog.dismiss();
	}
}
