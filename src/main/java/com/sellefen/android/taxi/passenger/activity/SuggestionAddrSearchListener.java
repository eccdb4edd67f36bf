/*
 * Handles map search callbacks for the address suggestion screen. Suggestion results fill
 * addr.resultList with 'city key' strings and attach a SuggestionItemClickListener over the same
 * array. Picking an item starts a geocode, whose answer arrives in onGetAddrResult. A successful
 * geocode writes the address and coordinates into the app's shared Ride store as the starting
 * point and finishes with RESULT_OK. Any error or null result calls addr.showNoResult instead.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKSuggestionResult;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.EmptySearchListener;

class SuggestionAddrSearchListener extends EmptySearchListener {
	final ActivitySuggestionAddr addr;

	SuggestionAddrSearchListener(ActivitySuggestionAddr addr) {
		super();
		this.addr = addr;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (error == 0 && res != null) {
			Ride ride = addr.app.getRideMessageStore();
			ride.setFromAddr(res.strAddr);
			// The geo point stores micro-degrees, so dividing by 1e6 gives degrees: 39915000
			// becomes 39.915.
			double lati = res.geoPt.getLatitudeE6() / 1e6;

			ride.setFromLati("" + lati);
			double longi = res.geoPt.getLongitudeE6() / 1e6;

			ride.setFromLongi("" + longi);
			Intent intent = new Intent();
			addr.setResult(Activity.RESULT_OK, intent);
			addr.finish();
		} else {

			addr.showNoResult();
		}

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		if (error == 0 && res != null) {
			int size = res.getSuggestionNum();
			String strInfo = "";
			strInfo += "共有 " + size + " 个结果" + "\n" + "\n";
			// 将结果存到列表里
			String[] addrStrings = new String[size];
			for (int i = 0; i < size; i++) {
				strInfo += res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key + "\n";
				addrStrings[i] = res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key;
			}
			ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(addr,
					R.layout.suggestion_list_item, addrStrings);
			addr.resultList.setAdapter(arrAdapter);
			addr.resultList.setOnItemClickListener(new SuggestionItemClickListener(this,addrStrings));
			Log.i("TAXI_PASSENGER", strInfo);
		} else {

			addr.showNoResult();
		}
	}

}
