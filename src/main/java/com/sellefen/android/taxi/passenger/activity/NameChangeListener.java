/*
 * Validates and stores a new contact name from the account preference: blank input shows a toast,
 * otherwise the summary and saved contact info take the new name while fields 1 to 3 are kept.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.preference.Preference;

class NameChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivityAccount activity;
	
	NameChangeListener(ActivityAccount activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue == null || ((String)newValue).trim().equals("")) {
			activity.app.showToast("请输入您的姓名！");
		} else {
			// modified is set only when the name differs from the stored one, so save-and-close
			// syncs only real changes.
			if (!((String)newValue).equals(activity.app.getContactFields()[0]))
				activity.modified = true;
			
			activity.contactNamePref.setSummary(((String)newValue));
			activity.app.saveContactInfo(((String)newValue),
				activity.app.getContactFields()[1], activity.app.getContactFields()[2],
				activity.app.getContactFields()[3]);
		}
		// Returning false stops the preference from persisting the value itself; the name is kept
		// through saveContactInfo instead.
		return false;
	}

}
