// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Hands on to Android's LocationManager (provider 0 is GPS, 1 is network); fixes arrive on the
// main thread.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager manager;
	private final boolean[] enabled = { true, true };
	private long minTime = 0;
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		android.location.LocationListener forward = listeners.get(listener);
		if (forward == null) {
			forward = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			listeners.put(listener, forward);
		}
		manager.removeUpdates(forward);
		for (int i = 0; i < PROVIDERS.length; i++) {
			if (enabled[i] && manager.getAllProviders().contains(PROVIDERS[i])) {
				manager.requestLocationUpdates(PROVIDERS[i], minTime, 0, forward, Looper.getMainLooper());
			}
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public boolean enableProvider(int provider) {
		enabled[provider] = true;
		reRequest();
		return true;
	}

	public boolean disableProvider(int provider) {
		enabled[provider] = false;
		reRequest();
		return true;
	}

	/**
	 * Only minSec is used, as Android's minimum time between updates, and maxSec is ignored,
	 * unlike the SDK, where the two bound the notify interval.
	 */
	public boolean setNotifyInternal(int maxSec, int minSec) {
		minTime = minSec * 1000L;
		reRequest();
		return true;
	}

	private void reRequest() {
		for (LocationListener listener : new ArrayList<LocationListener>(listeners.keySet())) {
			requestLocationUpdates(listener);
		}
	}

	void removeAll() {
		for (LocationListener listener : new ArrayList<LocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
	}
}
