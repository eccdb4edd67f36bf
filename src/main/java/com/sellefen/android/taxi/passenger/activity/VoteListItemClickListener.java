/*
 * Opens the vote detail screen for a tapped row of the vote list. The row's Notice is passed as
 * the serializable extra vote.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sellefen.android.taxi.passenger.model.Notice;

/**
 * 投票,点击进入投票明细
 */
class VoteListItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityVoteList activity;

	VoteListItemClickListener(final ActivityVoteList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("TAXI_PASSENGER", "------------id:" + id);
		// The position indexes voteList directly, so it matches only while the list view has no
		// header rows. The cast fails if the entry is not a Notice.
		Notice notice = (Notice) activity.voteList.get(position);
		Intent intent = new Intent(activity,ActivityVoteDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("vote", notice);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
