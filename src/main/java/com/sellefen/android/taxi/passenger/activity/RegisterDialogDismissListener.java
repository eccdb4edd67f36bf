/*
 * Dismisses the dialog whichever button was pressed; which is ignored and ActivityRegister stays
 * open.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class RegisterDialogDismissListener implements DialogInterface.OnClickListener {

	final ActivityRegister activity;

	RegisterDialogDismissListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface v, int which) {
		v.dismiss();
	}
}
