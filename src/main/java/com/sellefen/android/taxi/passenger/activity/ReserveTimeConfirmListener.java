/*
 * Confirm handler for the time picker: it returns the chosen time to the caller under the extra
 * reservetime with RESULT_OK and closes the picker, or shows a toast if no time is chosen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ReserveTimeConfirmListener implements View.OnClickListener {
	
	SelectTimeDialogActivity activity = null;
	
	ReserveTimeConfirmListener(SelectTimeDialogActivity activity) {
		super();
		this.activity = activity ;
	}
	

		public void onClick(View v) {
			if(activity.selectedTime =="") {
				activity.app.showToast("\u8bf7\u9009\u62e9\u9884\u7ea6\u65f6\u95f4");
			} else {
				Intent intent = new Intent();
				intent.putExtra("reservetime", activity.selectedTime );
				// The caller gets this in onActivityResult only if it started the picker for a
				// result.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} 
	}
