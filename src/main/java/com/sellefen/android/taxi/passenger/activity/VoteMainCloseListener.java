/*
 * Click handler that closes the vote screen by finishing the ActivityVoteMain activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class VoteMainCloseListener implements View.OnClickListener{

	private final ActivityVoteMain voteMain;
	
	VoteMainCloseListener(ActivityVoteMain activity){
		voteMain = activity;
	}
	
	@Override
	public void onClick(View v) {
		voteMain.finish();		
	}

}
