/*
 * Retry button on the load screen: dismisses the dialog and starts ActivityLoad's load thread
 * again.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class LoadRetryListener implements DialogInterface.OnClickListener {
	final ActivityLoad loadActivity;
	
	LoadRetryListener(ActivityLoad activity) {
		loadActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		loadActivity.startLoadThread();
	}

}
