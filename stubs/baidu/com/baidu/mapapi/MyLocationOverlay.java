// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Draws a dot at the last fix.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private final MKLocationManager locationManager;
	private GeoPoint fix;
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			fix = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			mapView.invalidate();
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = new MKLocationManager(context);
	}

	public boolean enableMyLocation() {
		locationManager.requestLocationUpdates(listener);
		// Always true in this stub, even if no fix can come; the SDK's method reports whether
		// my-location could be enabled.
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (fix != null) {
			Point p = mapView.getProjection().toPixels(fix, null);
			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setAntiAlias(true);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}
}
