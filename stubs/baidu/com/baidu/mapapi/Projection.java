// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
