/*
 * Validates and stores a new phone number from the account preference: blank input or a number
 * TagUtils.isPhoneNumber rejects shows a toast; otherwise the summary and contact info take the
 * new number, keeping fields 0, 2 and 3.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.preference.Preference;

import com.sellefen.android.taxi.passenger.util.TagUtils;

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
			if (!TagUtils.isPhoneNumber((String)newValue)) {
				activity.app.showToast("手机号格式错误！");
			} else {
				// modified is set only for a different number, so an unchanged one triggers no
				// server update on save-and-close.
				if (!((String)newValue).equals(activity.app.getContactFields()[1]))
					activity.modified = true;
				
				activity.contactPhonePref.setSummary(((String)newValue));
				activity.app.saveContactInfo(activity.app.getContactFields()[0],
					(String)newValue, activity.app.getContactFields()[2],
					activity.app.getContactFields()[3]);
			}
		}
		// False keeps the preference from persisting the value; saveContactInfo holds it instead.
		return false;
	}

}
