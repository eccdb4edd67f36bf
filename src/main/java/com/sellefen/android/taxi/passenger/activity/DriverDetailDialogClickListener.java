/*
 * Button handler for a dialog on ActivityDriverDetail. When the app's nearbyPickup flag is set, it
 * resets the location name to the "nearby" string resource, then closes the dialog.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

import com.sellefen.android.taxi.passenger.R;

import java.lang.reflect.Field;

class DriverDetailDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityDriverDetail driverDetail;

	DriverDetailDialogClickListener(ActivityDriverDetail driverDetail) {
		this.driverDetail = driverDetail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.driverDetail.app.nearbyPickup)
			this.driverDetail.app.setLocationName(this.driverDetail
					.getResources().getString(R.string.nearby));
		try {
			// mark the dialog as showing again so that dismiss() really closes it
			Field showingField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, Boolean.valueOf(true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
