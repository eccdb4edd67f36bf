/*
 * Click handler that opens the passenger's drivers screen, or shows a toast and opens the login
 * screen when no passenger is logged in.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class MyDriversClickListener implements View.OnClickListener {
	
	Activity01 activity = null;
	
	MyDriversClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}
	

		public void onClick(View v) {
			// A passenger id of 0 is taken to mean not logged in.
			if(activity.app.getPassengerId()==0) {
				activity.app.showToast("\u8bf7\u767b\u5f55\uff01");
				//未登录，先进行登陆
				Intent intent = new Intent(activity, ActivityLogin.class);
				activity.startActivity(intent);
			} else {
				 Intent intent = new Intent(activity, ActivityMyDrivers.class);
				 activity.startActivity(intent);
			}
		} 
	}
