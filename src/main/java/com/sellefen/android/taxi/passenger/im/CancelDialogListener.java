/*
 * Closes the dialog when its button is clicked, and leaves the chat activity and its chat list
 * unchanged.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActivityChat activity;

	CancelDialogListener(ActivityChat activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
