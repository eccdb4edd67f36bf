/*
 * Cancelling the dialog, for example with the back key, dismisses it and also closes
 * ActivityMyVoteList.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class MyVoteListCancelListener implements DialogInterface.OnCancelListener {

	final ActivityMyVoteList activity;

	MyVoteListCancelListener(ActivityMyVoteList activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
