// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Keeps the location manager and the search and map view listeners bound last; no key check.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	MKSearchListener searchListener;
	MKMapViewListener mapViewListener;
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
		locationManager.removeAll();
		searchListener = null;
		mapViewListener = null;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
