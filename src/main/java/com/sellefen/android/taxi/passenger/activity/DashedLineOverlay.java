/*
 * Map overlay drawing a red dashed line between two fixed geo points. On every draw both points
 * are projected to screen pixels through the activity's mapView, so the line follows panning and
 * zooming.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

public class DashedLineOverlay extends Overlay{
	final Activity01 activity;
	GeoPoint startPoint;
	GeoPoint endPoint;
	
	public DashedLineOverlay(Activity01 _activity, GeoPoint _startPoint, GeoPoint _endPoint) {
		super();
		activity = _activity;
		startPoint = _startPoint;
		endPoint = _endPoint;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mv, boolean shadow) {
		
		Point p1 = activity.mapView.getProjection().toPixels(startPoint, null);
		Point p2 = activity.mapView.getProjection().toPixels( endPoint, null);
		
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		// Dash pattern of 15 px drawn and 5 px gap, with a phase offset of 1.
		PathEffect effects = new DashPathEffect(new float[] { 15, 5 }, 1);

		paint.setPathEffect(effects);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5.0f);
		
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}

}
