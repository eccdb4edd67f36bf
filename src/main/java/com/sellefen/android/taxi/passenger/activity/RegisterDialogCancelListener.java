/*
 * Only dismisses the cancelled dialog and leaves ActivityRegister open. RankCancelListener, by
 * contrast, also finishes its activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements DialogInterface.OnCancelListener {

	final ActivityRegister activity;

	RegisterDialogCancelListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface v) {
		v.dismiss();
	}

}
