/*
 * When the profile dialog is cancelled, it dismisses the dialog and then finishes MyProfile,
 * leaving the profile screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class MyProfileCancelListener implements DialogInterface.OnCancelListener {

	private final MyProfile profile;
	
	MyProfileCancelListener(MyProfile _profile){
		profile = _profile;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		profile.finish();
	}

}
