/*
 * Cancelling the dialog dismisses it and finishes ActivityVoteList, so backing out of the dialog
 * also leaves the screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class VoteListCancelListener implements DialogInterface.OnCancelListener{

	private final ActivityVoteList activity;
	
	VoteListCancelListener(ActivityVoteList activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();		
	}

}
