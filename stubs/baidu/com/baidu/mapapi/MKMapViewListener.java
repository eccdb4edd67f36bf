// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

public interface MKMapViewListener {

	void onMapMoveFinish();
}
