/*
 * Unbound, sticky service that keeps location updates flowing from the map manager held by the
 * application. onCreate initialises the manager and registers a BdLocationListener, onStartCommand
 * configures and starts updates, and onDestroy unregisters the listener before stopping the
 * manager. Each fix comes back through uploadPosition, which uploads it on a new thread only while
 * the network is up and a driver is coming.
 */
package com.sellefen.android.taxi.passenger.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.UploadLocationTask;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ServiceBdLocation extends Service implements AppConstants {
	MyApp app;

	BMapManager mapManager = null;
	MKSearch mapSearch = null;
	String searchKeyword = "";

	LocationListener locationListener = null;

	double gpsLatitude = 0.0;

	double gpsLongitude = 0.0;

	double gpsAccuracy = 0.0;

	/**
	 * Coordinates are rounded to six decimals before upload, e.g. 31.2304167 becomes 31.230417.
	 * Fixes that arrive while either condition fails are dropped, not queued.
	 */
	protected void uploadPosition(Location location) {
		Log.d("TAXI_PASSENGER", "processTimeAndUploadPosition()");
		if (app.isNetworkConnected() && app.isDriverComing()) {
			// The US-locale symbol set keeps the decimal separator a dot, which Double.parseDouble
			// needs on devices whose locale uses a comma.
			DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			latitude = Double.parseDouble(df.format(latitude));
			longitude = Double.parseDouble(df.format(longitude));
			// UploadLocationTask receives longitude before latitude.
			new Thread(new UploadLocationTask(ServiceBdLocation.this, longitude, latitude)).start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		app = (MyApp) getApplication();
		mapManager = app.getMapManager();
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		locationListener = new BdLocationListener(this);
		// The listener is kept in a field so that onDestroy can remove the same instance.
		mapManager.getLocationManager().requestLocationUpdates(locationListener);
	}

	@Override
	public void onDestroy() {
		if (locationListener != null) {
			mapManager.getLocationManager().removeUpdates(locationListener);
		}
		mapManager.stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TAXI_PASSENGER", "-----------------ServiceBdLocation  onStartCommand()");
		mapManager.getLocationManager().setNotifyInternal(60, 60);
		mapManager.getLocationManager().enableProvider(0);
		Log.d("SP", "是指GPS定位方式==");
		mapManager.start();
		// START_STICKY asks the system to recreate the service after it is killed, and
		// onStartCommand runs again on every start request.
		return START_STICKY;
	}
}
