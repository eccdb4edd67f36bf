/*
 * Click handler that toggles the ride reminder for the current order: isAlarmSet decides whether
 * the alarm is cancelled or set, and the button label is switched to offer the opposite action.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ReminderToggleListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    ReminderToggleListener(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.isAlarmSet()) {
            detail.app.showToast("提醒已取消");
            detail.app.cancelAlarm(detail.orderId);
            detail.alertButton.setText("设置提醒");
        }
        else {
            // The toast names 30 minutes before the ride; the actual timing is left to
            // setAlarmReminder.
            detail.app.showToast("提醒已设置，将在约台前30分钟提醒您");
            detail.setAlarmReminder();
            detail.alertButton.setText("取消提醒");
        }
    }
}
