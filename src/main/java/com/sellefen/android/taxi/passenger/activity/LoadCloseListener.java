/*
 * Dialog button on the load screen that dismisses the dialog and then continues with
 * ActivityLoad.checkDemoDate.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoadCloseListener implements DialogInterface.OnClickListener {
	final ActivityLoad loadActivity;
	
	LoadCloseListener(ActivityLoad activity) {
		loadActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		loadActivity.checkDemoDate();
	}

}
