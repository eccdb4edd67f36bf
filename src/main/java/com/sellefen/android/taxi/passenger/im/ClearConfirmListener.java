/*
 * Positive button of the clear-history confirm dialog: it dismisses the dialog, then calls
 * clearRecords to delete the stored history.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final ActivityMsgRecord activity;
	
	ClearConfirmListener(ActivityMsgRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.clearRecords();
	}
}
