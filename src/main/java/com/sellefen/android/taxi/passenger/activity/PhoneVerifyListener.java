/*
 * Handles the submit button of the phone dialog on the login screen. A valid number releases and
 * dismisses the dialog, shows the sending progress and starts FindPasswordPhoneTask on a new
 * thread. An invalid one shows a toast.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sellefen.android.taxi.passenger.util.FindPasswordPhoneTask;

import java.util.regex.Pattern;

class PhoneVerifyListener implements DialogInterface.OnClickListener {
	final ActivityLogin loginActivity;
	private final EditText phoneInput;
	
	PhoneVerifyListener(ActivityLogin activity, EditText phoneInput) {
		loginActivity = activity;
		this.phoneInput = phoneInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// matches() needs the whole text to fit: "13800000000" passes, while "+8613800000000" or a
		// ten-digit number fails.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		if (phoneInput.getText() != null && pattern.matcher(phoneInput.getText().toString()).matches()) {
			String phoneNum = phoneInput.getText().toString();
			loginActivity.app.setDialogKeepOpen(dialog, false);
			dialog.dismiss();
			loginActivity.showSendingProgress();
			new Thread(new FindPasswordPhoneTask(loginActivity, phoneNum)).start();
		} else {
			loginActivity.app.showToast("请输入正确的手机号！");
		}
		// Runs on both branches, so after an invalid number the dialog is flagged to stay open for
		// another try.
		loginActivity.app.setDialogKeepOpen(dialog, true);				
	}

}
