/*
 * Save-contact button on the driver detail screen. It adds the driver's number, with the
 * activity's note, to the app contacts. This happens only when the number passes the same
 * order-phone match that CallPhoneClickListener requires and is not already stored.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class SaveContactClickListener implements View.OnClickListener {
    final ActivityDriverDetail activity;

    SaveContactClickListener(ActivityDriverDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentOrderPhone == null || !activity.currentOrderPhone.equals(activity.phoneNum)) {
            activity.app.showToast("只有该菲菲接单后才能获取其手机号");
        } else {
            if (activity.app.containsContactPhone(activity.phoneNum)) {
                activity.app.showToast("该号码已存在！");
            } else {
                activity.app.addContact(activity.phoneNum, activity.note);
            }
        }
    }
}
