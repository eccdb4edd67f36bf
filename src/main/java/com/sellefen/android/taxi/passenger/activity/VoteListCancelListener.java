package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class VoteListCancelListener implements DialogInterface.OnCancelListener{

	private final ActivityVoteList voteList;
	
	VoteListCancelListener(ActivityVoteList _instance){
		voteList = _instance;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		voteList.finish();		
	}

}
