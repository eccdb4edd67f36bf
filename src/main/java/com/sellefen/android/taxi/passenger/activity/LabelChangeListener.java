/*
 * Checks the edited label preference of ActivityAccount and stores it through the app's profile,
 * instead of letting the Preference persist it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.preference.Preference;

class LabelChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivityAccount activity;
	
	LabelChangeListener(ActivityAccount activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Null, empty or blank input is rejected, and nothing is changed.
		if (newValue == null || ((String)newValue).trim().equals(""))
			return false;
		// modified is raised only when the text differs from stored contact field 4; entering the
		// same label again leaves it as it was.
		if (!((String)newValue).equals(activity.app.getContactFields()[4]))
			activity.modified = true;
			
		activity.labelPref.setSummary(activity.shortenText((String)newValue));
		String[] userInfo = activity.app.getContactFields();
		// Contact field 4 is replaced with the new text, and fields 0-3 and 5 are written back
		// unchanged.
		activity.app.saveProfile(userInfo[0],
			userInfo[1], userInfo[2],
			userInfo[3], (String)newValue, userInfo[5]);
		// Returning false stops the Preference from saving the value itself, so saveProfile is the
		// only place it is stored.
		return false;
	}

}
