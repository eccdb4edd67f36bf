/*
 * Opens ActivityVoteDetail for the clicked entry of ActivityMyVoteList.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sellefen.android.taxi.passenger.model.Notice;

class MyVoteItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityMyVoteList activity;

	MyVoteItemClickListener(ActivityMyVoteList activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The id is only logged; the lookup below uses position.
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		// position indexes voteList directly, so the list must hold Notice objects in adapter
		// order.
		Notice notice = (Notice) activity.voteList.get(position);

		Intent intent = new Intent(activity, ActivityVoteDetail.class);
		Bundle bundle = new Bundle();
		// The Notice is passed serialized under the key "vote".
		bundle.putSerializable("vote", notice);
		intent.putExtras(bundle);

		activity.startActivity(intent);

	}

}
