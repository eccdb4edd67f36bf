/*
 * Opens ActivityDeal on top of ActivityRegister without finishing it, so pressing back returns to
 * the registration form.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class RegisterDealClickListener implements View.OnClickListener {

	final ActivityRegister activity;

	RegisterDealClickListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, ActivityDeal.class);
		activity.startActivity(intent);
	}

}
