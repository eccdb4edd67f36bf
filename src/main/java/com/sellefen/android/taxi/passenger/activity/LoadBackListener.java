/*
 * Dialog button on the load screen that dismisses the dialog and continues start-up by calling
 * ActivityLoad.checkDemoDate.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoadBackListener implements DialogInterface.OnClickListener {
	final ActivityLoad loadActivity;
	
	LoadBackListener(ActivityLoad activity) {
		loadActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		loadActivity.checkDemoDate();
	}

}
