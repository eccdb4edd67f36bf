/*
 * Dialog button on the login screen: dismisses the dialog, then clears its keep-open flag with
 * app.setDialogKeepOpen(dialog, false), the flag PhoneVerifyListener sets to true.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {
	final ActivityLogin loginActivity;
	
	LoginDialogDismissListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		loginActivity.app.setDialogKeepOpen(dialog, false);				
	}

}
