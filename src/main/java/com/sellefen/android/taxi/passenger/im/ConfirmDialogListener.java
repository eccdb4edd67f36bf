/*
 * Dialog button listener that closes the dialog and then empties the chat activity's chat list.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	ConfirmDialogListener(ActivityChat activity) {
		this.activity = activity;
	}

	final ActivityChat activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the list is cleared, so the button both closes the dialog
		// and clears the list.
		dialog.dismiss();
		activity.clearChatList();
	}
}
