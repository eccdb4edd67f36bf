// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
	public ArrayList<MKPoiInfo> poiList;
}
