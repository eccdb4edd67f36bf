/*
 * Shows or hides plugLayout on each tap. A visible layout becomes GONE, and any other state,
 * including INVISIBLE, becomes VISIBLE.
 */
package com.sellefen.android.taxi.passenger.im;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleVisibilityListener implements OnClickListener{
	private final ActivityFormClient activity;

	ToggleVisibilityListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		if(activity.plugLayout.getVisibility() == View.VISIBLE){
			activity.plugLayout.setVisibility(View.GONE);
		}else{
			activity.plugLayout.setVisibility(View.VISIBLE);
		}
	}
}
