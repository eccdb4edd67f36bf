/*
 * Closes ActivityRankList when its dialog is cancelled, dismissing the dialog before the activity
 * finishes.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class RankCancelListener implements DialogInterface.OnCancelListener {

	final ActivityRankList activity;

	RankCancelListener(final ActivityRankList activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
