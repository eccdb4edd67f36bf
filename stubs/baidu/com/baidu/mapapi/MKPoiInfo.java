// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
}
