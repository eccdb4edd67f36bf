/*
 * Timer task that, on each run, takes the selected driver's id from the shared app object and has
 * Activity01 query that driver's location near the passenger's current point.
 */
package com.sellefen.android.taxi.passenger.activity;

import java.util.TimerTask;

import org.json.JSONException;

/**
 * 查询司机位置
 *
 */
class LocationPollTask extends TimerTask {
	Activity01 activity = null;
	
	LocationPollTask(Activity01 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Stays 0 without a current driver; a missing driverId throws, skipping the query.
			int driverId = 0;
			if(activity.app.getSelectedDriver() !=null)
				driverId = activity.app.getSelectedDriver().getInt("driverId");
			
			// E6 values are integer microdegrees, so dividing by 1e6 gives decimal degrees; for
			// example 31230416 becomes 31.230416.
			activity.queryDriverLocation(driverId, activity.app.getCurrentGeoPoint().getLatitudeE6() / 1e6,
					activity.app.getCurrentGeoPoint().getLongitudeE6() / 1e6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
