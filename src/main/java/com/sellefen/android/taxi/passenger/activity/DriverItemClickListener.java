/*
 * Opens ActivityDriverDetail2 for a tapped row of the drivers list, passing the adapter's row id
 * narrowed to int as the "driver_id" extra; a row id outside int range would be truncated.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DriverItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityMyDrivers driversActivity;
	
	DriverItemClickListener(ActivityMyDrivers activity) {
		driversActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		Intent intent = new Intent(driversActivity, ActivityDriverDetail2.class);
		intent.putExtra("driver_id", (int) id);	
		driversActivity.startActivity(intent);
	}

}
