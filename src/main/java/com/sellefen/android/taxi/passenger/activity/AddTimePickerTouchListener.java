/*
 * Opens the activity's dialog 102 on any touch of the time field instead of letting it take typed
 * input, then restores the field's input type.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class AddTimePickerTouchListener implements View.OnTouchListener {
	
	final ActivityReservationAdd addActivity;

	AddTimePickerTouchListener(ActivityReservationAdd addActivity){
		this.addActivity = addActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int inType = addActivity.useTimeEdit.getInputType();
		addActivity.useTimeEdit.setInputType(InputType.TYPE_NULL);
		addActivity.showDialog(102);
		addActivity.useTimeEdit.setInputType(inType);
		// Returning true consumes every touch event, so the field itself never handles it.
		return true;
	}

}
