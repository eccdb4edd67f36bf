// Stand-in for the Baidu Map SDK 1.x, written for this project.
// A blank view (no map is drawn) that keeps centre, zoom and overlays, draws the overlays and
// hands taps to them, top overlay first. Its projection is Web Mercator with 256-pixel tiles,
// the view's middle at the centre.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private BMapManager manager;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.manager = manager;
		manager.mapViewListener = listener;
	}

	// Called by MapController after the centre or zoom changed.
	void moved() {
		invalidate();
		if (manager != null && manager.mapViewListener != null) {
			final MKMapViewListener listener = manager.mapViewListener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapMoveFinish();
				}
			});
		}
	}

	public Projection getProjection() {
		final double worldPixels = 256.0 * (1 << zoom);
		final double centerX = center.getLongitudeE6() / 1e6;
		final double centerY = mercator(center.getLatitudeE6() / 1e6);
		final int width = getWidth();
		final int height = getHeight();
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(width / 2.0
						+ (in.getLongitudeE6() / 1e6 - centerX) * worldPixels / 360);
				out.y = (int) Math.round(height / 2.0
						- (mercator(in.getLatitudeE6() / 1e6) - centerY) * worldPixels / (2 * Math.PI));
				return out;
			}

			@Override
			public GeoPoint fromPixels(int x, int y) {
				double lon = centerX + (x - width / 2.0) * 360 / worldPixels;
				double lat = Math.toDegrees(Math.atan(Math.sinh(
						centerY - (y - height / 2.0) * 2 * Math.PI / worldPixels)));
				return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
			}
		};
	}

	private static double mercator(double latitude) {
		double rad = Math.toRadians(latitude);
		return Math.log(Math.tan(Math.PI / 4 + rad / 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	/**
	 * Every touch is consumed, but only ACTION_UP acts, as a tap at the lift point even after a
	 * drag, so the map never pans or zooms by touch, unlike the SDK's MapView, which pans on a
	 * drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> copy = new ArrayList<Overlay>(overlays);
			for (int i = copy.size() - 1; i >= 0; i--) {
				if (copy.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
