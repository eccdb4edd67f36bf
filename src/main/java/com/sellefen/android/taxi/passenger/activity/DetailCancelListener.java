/*
 * Cancelling the car friend detail screen's dialog dismisses it and finishes
 * ActivityCarFriendsDetail, closing the screen along with it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener{
	final ActivityCarFriendsDetail detail;
	
	DetailCancelListener(ActivityCarFriendsDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		detail.finish();
	}
}
