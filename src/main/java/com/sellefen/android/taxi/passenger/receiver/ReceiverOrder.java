/*
 * Reacts to two order broadcasts: a confirm-get-on action opens the confirmation screen, and a
 * cancel action sets the order status to 1 and shows the driver-cancelled hint. Any other action
 * is ignored.
 */
package com.sellefen.android.taxi.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmGetOn;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ReceiverOrder extends BroadcastReceiver implements AppConstants {
	MyApp app;
	/**
	 * Relies on app having been set by onReceive before this is called.
	 */
	protected void openConfirmGetOn() {
		Intent intent=new Intent();
		intent.setClass(app.getBaseContext(), ActivityConfirmGetOn.class);
		// Needed because the activity is started from the application context, which has no task
		// of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (MyApp) context.getApplicationContext();

		String action = intent.getAction();
		if (action.equals("com.sellefen.android.taxi.passenger.action.confirm_get_on")) {// 客户确认上车
			openConfirmGetOn();
		} else if (action.equals("com.sellefen.android.taxi.passenger.action.cancel")) {// 被司机取消了，提示乘客
			app.setOrderStatus(1);
			app.showAlertDialog(app.getResources().getString(R.string.driver_canceled_order_hint));
		}
	}
}
