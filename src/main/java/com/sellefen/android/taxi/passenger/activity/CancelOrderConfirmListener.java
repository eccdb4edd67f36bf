/*
 * Dialog click handler holding one Activity01. The which argument is ignored, so every button it
 * is attached to cancels the order.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog, then cancels the order through the activity's handler.
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	CancelOrderConfirmListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.handleCancelClick();
	}
}
