/*
 * Checks the registration form in screen order and stops at the first failure with a toast. The
 * order is: phone present and valid by TagUtils.isPhoneNumber, nickname present, password present
 * and well formed, then confirmation present and equal. On success it stores the phone number, the
 * Md5.md5 password and the nickname in the app's current Passenger. It saves that Passenger and
 * opens ActivityRegistering with request code 101.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.TagUtils;

class RegisterSubmitClickListener implements View.OnClickListener {

	final ActivityRegister activity;

	RegisterSubmitClickListener(final ActivityRegister activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		if (TextUtils.isEmpty(activity.phoneEdit.getText())) {
			activity.app.showToast("请输入您的手机号");
			return;
		}

		String phoneNum = activity.phoneEdit.getText().toString();
		if (!TagUtils.isPhoneNumber(phoneNum)) {
			activity.app.showToast("请输入正确格式的手机号");
			return;
		}

		if (TextUtils.isEmpty(activity.nicknameEdit.getText())) {
			activity.app.showToast("请输入昵称");
			return;
		}

		if (TextUtils.isEmpty(activity.passwordEdit.getText())) {
			activity.app.showToast("请输入您的登录密码");
			return;
		}

		String password = activity.passwordEdit.getText().toString();
		// Requires the whole string to be 6 to 20 word characters (letters, digits, underscore):
		// abc123 passes, while abc12 and abc 123 fail.
		if (!password.matches("^[\\w]{6,20}$")) {
			activity.app.showToast("密码必须是6~20位字符");
			return;
		}

		if (TextUtils.isEmpty(activity.passwordEdit2.getText())) {
			activity.app.showToast("请输入确认密码");
			return;
		}

		String password2 = activity.passwordEdit2.getText().toString();
		if (!password.equals(password2)) {
			activity.app.showToast("确认密码输入不正确");
			return;
		}

		Passenger passenger = activity.app.getCurrentPassenger();
		passenger.setPhoneNum(phoneNum);
		passenger.setPassword(Md5.md5(password));
		passenger.setNickname(activity.nicknameEdit.getText().toString());

		activity.app.savePassenger(passenger);

		Intent intent = new Intent(activity, ActivityRegistering.class);
		activity.startActivityForResult(intent, 101);

	}

}
