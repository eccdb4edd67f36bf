/*
 * Click handler that only asks Activity01 to show its cancel-order dialog; nothing is cancelled
 * here.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CancelOrderButtonListener implements View.OnClickListener {

	final Activity01 activity;

	CancelOrderButtonListener(Activity01 activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showCancelOrderDialog();
	}

}
