/*
 * Click handler that lets the user write a one-sentence request only when contact field 3 is not
 * "00". Otherwise it shows a toast and opens ActivityAccount instead.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class TagCheckListener implements View.OnClickListener {
    final ActivityReservationDetail detail;

    TagCheckListener(ActivityReservationDetail _passed) {
        this.detail = _passed;
    }

    @Override
    public void onClick(View v) {
        if (detail.app.getContactFields()[3].equals("00")) {
            detail.app.showToast("请选择您的标签！");
            Intent intent = new Intent(detail,
                    ActivityAccount.class);
            detail.startActivity(intent);
        } else {
            detail.showOneSentenceDialog();
        }
    }
}
