/*
 * Opens ActivityDriverDetail for the clicked row of ActivityRankList.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sellefen.android.taxi.passenger.model.DriverInfo;

class RankItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityRankList activity;

	RankItemClickListener(ActivityRankList activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The id is only logged; the lookup below uses position.
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		// position indexes rankList directly, so the list must hold DriverInfo objects in adapter
		// order.
		DriverInfo info = (DriverInfo) activity.rankList.get(position);

		Intent intent = new Intent(activity, ActivityDriverDetail.class);
		Bundle bundle = new Bundle();
		// The DriverInfo is passed serialized under the key "driver".
		bundle.putSerializable("driver", info);
		intent.putExtras(bundle);

		// Request code 10 marks this result when ActivityDriverDetail returns to ActivityRankList.
		activity.startActivityForResult(intent, 10);

	}

}
