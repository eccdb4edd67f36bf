/*
 * Runs a two-step password change through one preference dialog, with activity.enteringNewPassword
 * recording the step. First the old password is checked against the stored MD5 hash; if it
 * matches, the dialog is relabelled for the new one. The second entry is hashed and saved,
 * modified is set, and the dialog returns to step one.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.preference.Preference;

import com.sellefen.android.taxi.passenger.util.Md5;

class PasswordChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivityAccount activity;
	
	PasswordChangeListener(ActivityAccount activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String[] userInfo = activity.app.getContactFields();
		String newValueString = ((String)newValue).trim();
		if (newValue == null || newValueString.equals("")) {
			activity.app.showToast("密码不能为空！");
		} else {
			// Requires 6 to 16 letters, digits or underscores after trimming: "abc12" fails on
			// length, "abc_123" passes.
			if (!newValueString.matches("^[\\w]{6,16}$")) {
				activity.app.showToast("只可填写字母数字下划线，6至16位");
			} else {
				if (!activity.enteringNewPassword) {
					if (!Md5.md5(newValueString).equals(userInfo[2])) {
						activity.app.showToast("原密码输入错误！");
					} else {
						activity.enteringNewPassword = true;
						activity.passwordPref.setDialogTitle("请输入新密码：");
						activity.passwordPref.setText("");
						activity.passwordPref.setSummary("点击输入新密码");
					}
				} else {
					activity.app.saveProfile(userInfo[0],
							userInfo[1], Md5.md5(newValueString),
							userInfo[3], userInfo[4], userInfo[5]);
					activity.modified = true;
					activity.app.showToast("密码已修改");
					activity.enteringNewPassword = false;
					activity.passwordPref.setDialogTitle("请输入原密码：");
					activity.passwordPref.setText("");
					activity.passwordPref.setSummary("点击修改密码");
				}
			}
		}
		// Always false, so the typed text is not persisted by the preference; only the hash is
		// saved through saveProfile.
		return false;
	}

}
