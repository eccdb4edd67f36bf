/*
 * Dismisses a login-screen dialog when it is cancelled, making no other change to ActivityLogin.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityLogin loginActivity;
	
	LoginDialogCancelListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();				
	}

}
