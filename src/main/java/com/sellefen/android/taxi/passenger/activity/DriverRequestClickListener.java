/*
 * Guards the request button on the driver detail screen: the destination dialog opens only after
 * four checks pass in order.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

import com.sellefen.android.taxi.passenger.R;

class DriverRequestClickListener implements View.OnClickListener {
    final ActivityDriverDetail activity;

    DriverRequestClickListener(ActivityDriverDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Order status must be 1, the value OrderResponseReceiver restores when a driver is busy;
        // any other value blocks a repeat request.
        if (activity.app.getOrderStatus() != 1) {
            activity.app.showToast("请求过程中不能重复发送请求！");
            return;
        }

        // A passenger id of 0 sends the user to ActivityLogin instead.
        if (activity.app.getPassengerId() == 0) {
            activity.app.showToast("请登录！");
            Intent intent = new Intent(activity, ActivityLogin.class);
            activity.startActivity(intent);

            return;
        }

        if (activity.app.getLocationName() == null) {
            activity.app.showToast(activity.getResources().getString(R.string.quering_addr));
            return;
        }
        if (activity.app.getDriverList() == null || activity.app.getDriverList().length() == 0) {
            activity.app.showToast("周围没有等待接单的菲菲，请稍候再试！");
            return;
        }
        activity.showDestinationDialog();
    }
}
