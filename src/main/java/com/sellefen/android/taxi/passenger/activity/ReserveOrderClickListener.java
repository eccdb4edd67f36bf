/*
 * Click handler for a new reservation: it checks, in order, that the user is logged in and that
 * the current location name is known, and only then opens NewReserveOrder.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sellefen.android.taxi.passenger.R;

class ReserveOrderClickListener implements View.OnClickListener {
	
	Activity01 activity = null;
	
	ReserveOrderClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}
	

		public void onClick(View v) { 
			Log.i("TAXI_PASSENGER", "================   getPassengerId\uff1a"+activity.app.getPassengerId());
			if(!activity.app.isLoggedIn()) {
				activity.app.showToast("\u8bf7\u767b\u5f55\uff01");
				//未登录，先进行登陆
				Intent intent = new Intent(activity, ActivityLogin.class);
				activity.startActivity(intent);
			} else if (activity.app.getLocationName() ==null) {
				activity.app.showToast(activity.getResources().getString(R.string.quering_addr));
			} else {
				Intent intent = new Intent(activity, NewReserveOrder.class);
				activity.startActivity(intent); 
			}
		} 
	}
