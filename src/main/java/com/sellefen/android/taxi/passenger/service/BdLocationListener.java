/*
 * Feeds each non-null location fix to the owning ServiceBdLocation. The fix is stored in the
 * application first, then passed to uploadPosition, which decides whether to send it.
 */
package com.sellefen.android.taxi.passenger.service;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

	class BdLocationListener implements LocationListener {
		/**
		 * Reads the service's package-private app field, so both classes must stay in the same
		 * package.
		 */
		final ServiceBdLocation service;


		BdLocationListener(ServiceBdLocation passengerBdLocationService) {
			service = passengerBdLocationService;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				service.app.setLastLocation(location);
				service.uploadPosition(location);
			}
		}
	}
