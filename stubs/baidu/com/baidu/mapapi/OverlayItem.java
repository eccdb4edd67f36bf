// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	final GeoPoint point;
	final String title;
	final String snippet;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
