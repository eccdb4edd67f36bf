package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class VoteListCancelListener implements DialogInterface.OnCancelListener {

	final ActivityMyVoteList activity;

	VoteListCancelListener(ActivityMyVoteList activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
