/*
 * Returns the clicked list position to the caller as the int extra passenger_type, with RESULT_OK,
 * and finishes the screen. A click at position 4 is ignored and leaves the screen open.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * return to options list after type chosen
 */
class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityType typeActivity;

	TypeItemClickListener(ActivityType typeActivity) {
		super();
		this.typeActivity = typeActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 4){
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The raw position is the value sent, so row 2 yields passenger_type 2.
		bundle.putInt("passenger_type", position);
		intent.putExtras(bundle);
		
		typeActivity.setResult(Activity.RESULT_OK,intent);
		typeActivity.finish();

	}

}
