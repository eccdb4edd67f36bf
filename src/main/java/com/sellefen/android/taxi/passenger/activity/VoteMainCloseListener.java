package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class VoteMainCloseListener implements View.OnClickListener{

	private final ActivityVoteMain voteMain;
	
	VoteMainCloseListener(ActivityVoteMain _instance){
		voteMain = _instance;
	}
	
	@Override
	public void onClick(View vi) {
		voteMain.finish();		
	}

}
