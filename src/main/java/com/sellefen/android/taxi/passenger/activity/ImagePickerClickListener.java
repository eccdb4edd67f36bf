/*
 * Launches ActivityAccount's crop intent for a result, so the picked image comes back to the
 * activity with request code 101.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ImagePickerClickListener implements View.OnClickListener {
	final ActivityAccount activity;
	
	ImagePickerClickListener(ActivityAccount _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivityForResult(ActivityAccount.createCropIntent(), 101);
	}
}
