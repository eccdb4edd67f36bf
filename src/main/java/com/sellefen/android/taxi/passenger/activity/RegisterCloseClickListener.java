/*
 * Finishes ActivityRegister on click, without setting a result or saving the entered fields.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class RegisterCloseClickListener implements View.OnClickListener {

	final ActivityRegister activity;

	RegisterCloseClickListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
