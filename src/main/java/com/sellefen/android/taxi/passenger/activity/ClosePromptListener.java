/*
 * Dialog button handler that closes the dialog it was clicked in.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class ClosePromptListener implements DialogInterface.OnClickListener {
	Activity01 activity = null;
	
	ClosePromptListener (Activity01 activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { 
		// The which argument is ignored, so any button using this listener just closes the dialog.
		dialog.dismiss();
	}
}
