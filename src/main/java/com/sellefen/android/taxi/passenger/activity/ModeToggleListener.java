/*
 * Click handler that flips Activity01 between two modes kept in appStatus: from 2 it sets 1,
 * hiding the driver list; from any other value it sets 2 and shows the list.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

import com.sellefen.android.taxi.passenger.R;

class ModeToggleListener implements View.OnClickListener {

	Activity01 activity = null;
	ModeToggleListener(Activity01 activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(View v) {	
		//切换来回状态
	    if(activity.appStatus == 2) {
	    	activity.appStatus = 1;
	    	activity.modelImage.setImageResource(R.drawable.list_menu);
	    	activity.driverListView.setVisibility(View.GONE);
	    } else {
	    	activity. appStatus = 2;
	    	activity.modelImage.setImageResource(R.drawable.map_ico);
	    	activity.driverListView.setVisibility(View.VISIBLE);
	    }
	    // Runs after either branch so the tabs follow the new appStatus value.
	    activity.updateTabs();
	} 

}
