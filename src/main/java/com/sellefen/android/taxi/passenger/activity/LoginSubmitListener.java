/*
 * Validates the login form and, once it passes, saves the credentials and starts ActivityLogining
 * for result with request code 21. The checks run in order: phone empty, phone format via
 * TagUtils.isPhoneNumber, password empty, then password pattern. The first failure shows a toast
 * and stops. The current Passenger keeps only the MD5 of the password, and app.savePassenger
 * stores it before the login screen opens.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.TagUtils;

class LoginSubmitListener implements View.OnClickListener {
	final ActivityLogin loginActivity;
	
	LoginSubmitListener(ActivityLogin activity) {
		loginActivity = activity;
	}

	@Override
	public void onClick(View v) {
		//检查手机号
		if (TextUtils.isEmpty(loginActivity.phoneEdit.getText())) {					
			loginActivity.app.showToast("请输入您的手机号");
		} else {
			String phoneNum = loginActivity.phoneEdit.getText().toString();
			if (!TagUtils.isPhoneNumber(phoneNum)) {
				loginActivity.app.showToast("请输入正确格式的手机号");
			} else if (TextUtils.isEmpty(loginActivity.passwordEdit.getText())) {	
				//检查密码
				loginActivity.app.showToast("请输入您的登录密码");
			} else {
				String password = loginActivity.passwordEdit.getText().toString();
				// Requires 6 to 20 letters, digits or underscores: "abc123" passes, while "abc12"
				// (too short) and "abc 123" (space) fail.
				if (!password.matches("^[\\w]{6,20}$")) {
					loginActivity.app.showToast("密码必须是6~20位字符");
				} else {
					Passenger passenger = loginActivity.app.getCurrentPassenger();	
					passenger.setPhoneNum(phoneNum);
					passenger.setPassword(Md5.md5(password));
					loginActivity.app.savePassenger(passenger);
					Intent intent = new Intent(loginActivity, ActivityLogining.class);
					loginActivity.startActivityForResult(intent, 21);
				}
			}						
		}
	}

}
