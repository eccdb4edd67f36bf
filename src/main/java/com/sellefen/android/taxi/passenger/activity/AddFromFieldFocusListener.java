/*
 * Clears the pickup field on any focus change, whether gaining or losing focus, while fromNotFound
 * is set.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AddFromFieldFocusListener implements View.OnFocusChangeListener {
	final ActivityReservationAdd addActivity;

	AddFromFieldFocusListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (addActivity.fromNotFound) {
			addActivity.fromAddressEdit.setText("");
		}
	}
}
