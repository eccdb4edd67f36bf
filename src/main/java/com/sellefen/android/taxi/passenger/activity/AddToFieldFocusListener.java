/*
 * Clears the destination field on any focus change, whether gaining or losing focus, while
 * destNotFound is set.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class AddToFieldFocusListener implements View.OnFocusChangeListener {
	final ActivityReservationAdd addActivity;

	AddToFieldFocusListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (addActivity.destNotFound) {
			addActivity.destinationEdit.setText("");
		}
	}
}
