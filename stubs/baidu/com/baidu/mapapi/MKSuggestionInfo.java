// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

public class MKSuggestionInfo {
	public String city;
	public String key;
}
