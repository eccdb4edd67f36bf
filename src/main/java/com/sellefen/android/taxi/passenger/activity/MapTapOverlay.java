/*
 * Map overlay for the main map in Activity01: it draws the pick-up marker at currentPos while
 * myPosMarker is null, and forwards taps to onMapTapped only when no order is active.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.Canvas;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

public class MapTapOverlay extends Overlay {
	final Activity01 activity;
	
	public MapTapOverlay(Activity01 _activity) {
		super();
		activity = _activity;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mv, boolean shadow) {
		if (activity.currentPos != null && activity.myPosMarker == null)
			activity.drawPickUpMarker(canvas, activity.currentPos);
	}
	
	// 屏幕点击处理事件
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Log.d(Activity01.TAG, " p.toString():" + p.toString());

		if (!activity.orderActive) {
			activity.onMapTapped(p);
			// Returning true consumes the tap; false while an order is active lets other overlays
			// or the map handle it.
			return true;
		}
		return false;
		
	}
}
