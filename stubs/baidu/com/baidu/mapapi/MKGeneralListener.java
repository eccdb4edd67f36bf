// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Only the type is needed: the app passes null to BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
