/*
 * Negative button of the clear-history confirm dialog: it only dismisses the dialog, so no records
 * are deleted.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
	final ActivityMsgRecord activity;
	
	ClearCancelListener(ActivityMsgRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
