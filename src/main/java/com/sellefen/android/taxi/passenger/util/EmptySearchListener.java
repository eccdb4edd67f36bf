/*
 * Implements every MKSearchListener callback with an empty body, so a search listener can extend
 * it and override only the results it handles. Every other result is ignored. Each callback
 * receives a result or type together with an error number, where zero means success.
 */
package com.sellefen.android.taxi.passenger.util;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

/**
 * Holds no state. A callback that is not overridden drops its result and its error number without
 * logging anything, so a failed search produces no visible sign unless the matching method is
 * overridden.
 */
public class EmptySearchListener implements MKSearchListener{
	 
    /**
     * 根据经纬度搜索地址信息结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {

    }
 
    /**
     * 驾车路线搜索结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError){
 
    }
 
    /**
     * poi搜索结果，包括范围搜索、城市内搜索、周边搜索
     * @param result 搜索结果
     * @param totalPoiNum poi结果总数
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetPoiResult(MKPoiResult result, int totalPoiNum, int iError) {
 
    }
 
    /**
     * poi详情查询结果
     * @param type 返回类型
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {
 
    }
 
    /**
     * 公交换乘路线搜索结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
 
    }
 
    /**
     * 步行路线搜索结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
 
    }
 
    /**
     * 公交路线详情查询结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {
 
    }
 
    /**
     * 联想词结果
     * @param result 搜索结果
     * @param iError 错误号（0表示正确返回）
     */
    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
 
    }

    /**
     * The result of the share url，the url used for friends share with friends by any other ways
     * @param str 分享url
     * @param iError 错误号，0代表成功
     */
	@Override
	public void onGetRGCShareUrlResult(String str, int iError) {
		
	}
    
}
