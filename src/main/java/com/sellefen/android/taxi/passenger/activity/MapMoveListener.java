/*
 * Map listener that calls Activity01.onZoomChanged when a finished map move leaves the zoom level
 * different from the last level seen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;

import com.baidu.mapapi.MKMapViewListener;

class MapMoveListener implements MKMapViewListener {
	final Activity01 mainActivity;

	MapMoveListener(Activity01 mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onMapMoveFinish() {
		Log.i("TAXI_PASSENGER", "onMapMoveFinish");
		Log.i("TAXI_PASSENGER", "--------mMapView.getZoomLevel():"
				+ mainActivity.mapView.getZoomLevel());
		// For example, with lastZoom at 14, a move ending at 15 calls onZoomChanged(15) and then
		// stores 15, and a later pan at 15 does nothing. lastZoom is updated after the call, so
		// onZoomChanged still sees the old level.
		if (mainActivity.mapView.getZoomLevel() != mainActivity.lastZoom) {
			mainActivity.onZoomChanged(mainActivity.mapView.getZoomLevel());
			mainActivity.lastZoom = mainActivity.mapView.getZoomLevel();
		}

	}
}
