// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

/**
 * Here MKSearch calls only onGetAddrResult and onGetSuggestionResult; the SDK also calls the rest.
 */
public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult result, int totalPoiNum, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetRGCShareUrlResult(String url, int iError);
}
