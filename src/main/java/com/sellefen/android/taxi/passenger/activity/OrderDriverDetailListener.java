/*
 * Opens Activity01's driver detail for the phone number stored in the app's selected-driver JSON.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

import org.json.JSONException;

class OrderDriverDetailListener implements View.OnClickListener {
	Activity01 activity = null;
	OrderDriverDetailListener(Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(View v) {
		try {
			// Does nothing without a phoneNum entry; JSON errors are only printed.
			if (activity.app.getSelectedDriver().has("phoneNum") ) {
				// getSelectedDriver is called again here, so the number comes from whatever object
				// it returns at this moment.
				String phoneNum = activity.app.getSelectedDriver().getString("phoneNum");
				activity.openDriverDetail(phoneNum);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
