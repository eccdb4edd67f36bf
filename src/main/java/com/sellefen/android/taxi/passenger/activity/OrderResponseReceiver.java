/*
 * Broadcast receiver for ActivityConfirmingCar that turns driver replies into handler messages. An
 * order-response broadcast carries a JSON string; when the driver response is 2, that JSON is
 * stored on the app, the countdown timer is cancelled and message 2 is sent. A driver-is-busy
 * broadcast instead resets the order status to 1, shows an alert and finishes the activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseReceiver extends BroadcastReceiver {
    final ActivityConfirmingCar activity;

    OrderResponseReceiver(ActivityConfirmingCar activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.sellefen.android.taxi.passenger.action.response_for_new_order")) {
            System.out.println("===============广播处理订单回复=========");
            String order = intent.getStringExtra("response_for_new_order");
            try {
                JSONObject orderObj = new JSONObject(order);
                String orderType = orderObj.getString("orderType");
                String driverId = orderObj.getString("driverId");
                Message msg = new Message();

                // isTypeB selects the branch, and only the non-broadcast branch reacts to a
                // response of 1.
                boolean isBroadcast = activity.app.isTypeB(orderType);
                int driverResponse;
                if (!isBroadcast) {// 点对点订单
                    driverResponse = Integer.parseInt(orderObj.getString("driverResponse"));
                    System.out.println("点对点----driverResponse:" + driverResponse);
                    if (driverResponse == 2) {// 司机同意接单
                        Integer.parseInt(driverId);
                        activity.app.setOrderResponse(orderObj);
                        msg.what = 2;
                        // The timer is cancelled before the message is sent, so the countdown
                        // stops once a reply has been handled.
                        activity.countDownTimer.cancel();
                        activity.handler.sendMessage(msg);
                    } else if (driverResponse == 1) {// 司机拒绝接单
                        // A response of 1 sends message 1 and stores nothing on the app.
                        msg.what = 1;
                        activity.countDownTimer.cancel();
                        activity.handler.sendMessage(msg);
                    }
                } else { // 群发订单
                    driverResponse = Integer.parseInt(orderObj.getString("driverResponse"));
                    System.out.println("--群发--driverResponse:" + driverResponse);
                    // For broadcast orders, any response other than 2, including 1, sends no
                    // message and leaves the timer running.
                    if (driverResponse == 2) {// 司机同意接单
                        Integer.parseInt(driverId);
                        activity.app.setOrderResponse(orderObj);
                        msg.what = 2;
                        activity.countDownTimer.cancel();
                        activity.handler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("com.sellefen.android.taxi.passenger.action.driver_is_busy")) {
            activity.app.setOrderStatus(1);
            activity.app.showAlertDialog("菲菲已接单，请选择其他菲菲！");
            activity.finish();
        }
    }
}
