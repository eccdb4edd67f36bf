/*
 * Receives reverse-geocoding results for the pick-up point in Activity01. Results that arrive
 * while the activity's networkBad flag is set are ignored; otherwise the address timeout is
 * cancelled and the location name reset to the nearby label. A result with nearby POIs stores them
 * as optional places and shows the address with the hint made clickable; a result without POIs, or
 * with an error, shows fallback text and resets the hint.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;
import android.view.View;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiInfo;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.EmptySearchListener;

import java.util.ArrayList;

class NearbyAddressListener extends EmptySearchListener {
	final Activity01 activity;
	
	NearbyAddressListener(Activity01 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (!activity.networkBad) {
			activity.cancelAddressTimeout();
			// Default location name, overwritten below whenever an address comes back.
			activity.app.setLocationName(activity.getResources().getString(R.string.nearby));
			if (error == 0 && res != null) {
				Log.d("TAXI_PASSENGER", "the address tapped at:" + res.strAddr);
				ArrayList<MKPoiInfo> posNumbers = res.poiList;
				if (posNumbers != null && posNumbers.size() > 0) {
					
					Log.d("TAXI_PASSENGER", "pos_numbers:" + posNumbers.size() + "  ===================");
					
					String[] info = new String[posNumbers.size()];
					int k = 0;
					for (MKPoiInfo mkPoiInfo : posNumbers) {
						// 地址和门牌号显示合在一起
						Log.d("TAXI_PASSENGER", "mkPoiInfo.name:" + mkPoiInfo.name);
						Log.d("TAXI_PASSENGER", "mkPoiInfo.address:" + mkPoiInfo.address);
						
						// Each entry is "address,name", so address "X Road 1" and name "Station"
						// give "X Road 1,Station".
						info[k] = mkPoiInfo.address + "," + mkPoiInfo.name;
						k ++;
					}
					
					activity.app.setOptionalPlaces(info);
					
					activity.app.setLocationName(res.strAddr);
					activity.positionTitle.setText(res.strAddr);
					activity.bottomHint.setOnClickListener(activity.bottomHintClickListener);
					activity.myPosDetailMark.setVisibility(View.VISIBLE);
					
				} else {
					// 无法返回具体门牌号，只保留地址信息
					Log.d("TAXI_PASSENGER", "当前地址没有具体信息！");
					// An empty address keeps the nearby label set above as the location name.
					if (res.strAddr != null && res.strAddr.length() > 0) {
						activity.positionTitle.setText(res.strAddr);
						activity.app.setLocationName(res.strAddr);
					} else {
						activity.positionTitle.setText(activity.getResources().getString(R.string.no_addr_result));
					}
					
					activity.resetPositionHint();
				}
			} else {
				activity.positionTitle.setText(activity.getResources().getString(R.string.reverseGeocode_error));
				
				activity.resetPositionHint();
			}
		}
	}
}
