// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Only the type is needed: the app never uses its members.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
