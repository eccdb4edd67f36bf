/*
 * Map overlay that draws the pick-up marker at one fixed geo point, handing all drawing to
 * Activity01.drawPickUpMarker on each draw pass.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.Canvas;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

public class PointOverlay extends Overlay {
	final Activity01 activity;
	GeoPoint point;
	
	public PointOverlay(Activity01 _activity, GeoPoint _point) {
		super();
		activity = _activity;
		point = _point;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mv, boolean shadow) {
		activity.drawPickUpMarker(canvas, point);
	}
}
