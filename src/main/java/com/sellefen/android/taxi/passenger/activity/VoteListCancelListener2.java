package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class VoteListCancelListener2 implements DialogInterface.OnCancelListener{

	private final ActivityVoteList voteList;
	
	VoteListCancelListener2(ActivityVoteList _instance){
		voteList = _instance;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		voteList.finish();		
	}

}
