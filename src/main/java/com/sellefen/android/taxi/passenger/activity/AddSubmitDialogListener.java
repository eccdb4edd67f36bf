/*
 * Validates the add form when the dialog's confirm button is pressed and, if it passes, sends the
 * reservation through app.addReservation. Each failed check shows a toast, asks the app to keep
 * the dialog open and returns; success releases the dialog, dismisses it, stores 1 under
 * reservation_title and finishes with RESULT_OK.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.sellefen.android.taxi.passenger.util.TagUtils;

class AddSubmitDialogListener implements DialogInterface.OnClickListener {
	final ActivityReservationAdd addActivity;

	AddSubmitDialogListener(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	public void onClick(DialogInterface dialog, int which) {

		// A latitude or longitude of exactly 0 counts as not geocoded. The message order is that a
		// visible suggestion list beats missing coordinates, which beats an empty field.
		if (addActivity.fromAddressEdit.getText() == null
				|| addActivity.fromAddressEdit.getText().toString().trim()
						.equals("") || addActivity.latitude == 0
				|| addActivity.longitude == 0) {
			String msg = "请输入约地儿";
			if (addActivity.latitude == 0 || addActivity.longitude == 0) {
				msg = "请重新输入约地儿";
			}
			if (addActivity.fromResultList.getVisibility() == View.VISIBLE) {
				msg = "请选择约地儿";
			}
			addActivity.app.showToast(msg);
			addActivity.app.setDialogKeepOpen(dialog, true);
			return;
		}

		// The destination passes only if it is non-blank and destNotFound is clear; the same
		// message order applies.
		if (addActivity.destinationEdit.getText() == null
				|| addActivity.destinationEdit.getText().toString().trim()
						.equals("") || addActivity.destNotFound) {
			String msg = "请输入人数";
			if (addActivity.destNotFound) {
				msg = "请重新输入人数";
			}
			if (addActivity.destResultList.getVisibility() == View.VISIBLE) {
				msg = "请选择人数";
			}
			addActivity.app.showToast(msg);
			addActivity.app.setDialogKeepOpen(dialog, true);
			return;
		}

		// The slot order is fixed: time in millis, pickup, destination, share flag, the TagUtils
		// code for index 0, latitude, longitude and tip text.
		String[] params = new String[8];
		params[0] = addActivity.reservationTime.toMillis(false) + "";
		params[1] = addActivity.fromAddressEdit.getText().toString().trim();
		params[2] = addActivity.destinationEdit.getText().toString().trim();
		params[3] = addActivity.shareCheckBox.isChecked() + "";
		params[4] = TagUtils.codeForIndex(0);
		params[5] = addActivity.latitude + "";
		params[6] = addActivity.longitude + "";
		params[7] = addActivity.tipMoneyText.getText().toString().trim();
		addActivity.app.addReservation(params);
		addActivity.app.setDialogKeepOpen(dialog, false);

		dialog.dismiss();
		SharedPreferences.Editor editor = addActivity.preferences.edit();
		editor.putInt("reservation_title", 1);
		editor.commit();
		addActivity.setResult(Activity.RESULT_OK);
		addActivity.finish();
	}
}
