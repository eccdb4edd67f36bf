package com.sellefen.android.taxi.passenger.activity;

import android.preference.Preference;

import com.sellefen.android.taxi.passenger.util.Validator;

class PhoneChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivityAccount activity;
	
	PhoneChangeListener(ActivityAccount activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue == null || ((String)newValue).trim().equals("")) {
			activity.app.showToast("请输入您的手机号！");
		} else {
			if (!Validator.isPhoneNumber((String)newValue)) {
				activity.app.showToast("手机号格式错误！");
			} else {
				if (!((String)newValue).equals(activity.app.getUserInfo()[1]))
					activity.modified = true;
				
				activity.contactPhonePref.setSummary(((String)newValue));
				activity.app.updateUserInfo(activity.app.getUserInfo()[0],
					(String)newValue, activity.app.getUserInfo()[2],
					activity.app.getUserInfo()[3]);
			}
		}
		return false;
	}

}
