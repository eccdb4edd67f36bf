/*
 * Confirm handler of the one-sentence dialog: it checks the typed text and either keeps the dialog
 * open with a toast, or closes it and starts ActivityReservationRequesting with the order id and
 * the sentence.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

class RequestSentenceListener implements DialogInterface.OnClickListener {
    final ActivityReservationDetail detail;

    private final EditText input;

    RequestSentenceListener(
            ActivityReservationDetail detail, EditText input) {
        this.detail = detail;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String oneSentence = input.getText().toString();
        // Empty text keeps the dialog open for another try instead of closing it.
        if (null == oneSentence || oneSentence.equals("")) {
            detail.app.showToast("请输入一句话！");
            detail.app.setDialogKeepOpen(dialog, true);
        } else if (oneSentence.trim().length() < 5) { // 判断字数，不能少于5个字
            detail.app.setDialogKeepOpen(dialog, true);
            detail.app.showToast("不能少于5个字！");
        } else {
            detail.app.setDialogKeepOpen(dialog, false);
            dialog.dismiss();
            Intent intent = new Intent(detail, ActivityReservationRequesting.class);
            intent.putExtra("reservation_id", detail.orderId);
            intent.putExtra("request_one_sentence", oneSentence);
            // Request code 102 separates this return from the cancel flow's 101.
            detail.startActivityForResult(intent, 102);
        }
    }
}
