/*
 * Dismisses the dialog and interrupts detail.loadThread if that thread exists and is still
 * running. The interrupt only sets the thread's interrupt flag, so the thread must check that flag
 * to stop.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * This is the class to implement the OnCancelListener , when loading task is canceled.
 */
class VoteDetailCancelListener implements DialogInterface.OnCancelListener {
	final ActivityVoteDetail detail;

	VoteDetailCancelListener(ActivityVoteDetail activity) {
		super();
		this.detail = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (detail.loadThread != null && detail.loadThread.isAlive()) {
			detail.loadThread.interrupt();
		}
	}
}
