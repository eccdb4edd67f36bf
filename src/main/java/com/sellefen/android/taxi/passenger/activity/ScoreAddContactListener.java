/*
 * Adds the rated driver's account number to the app's contacts under driverName, or shows a toast
 * and adds nothing when that number is already stored.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class ScoreAddContactListener implements View.OnClickListener {
	final ActivityScore score;

	ScoreAddContactListener(ActivityScore score) {
		super();
		this.score = score;
	}

	@Override
	public void onClick(View v) {
		String phoneNum = score.driverAccount;

		if (score.app.containsContactPhone(phoneNum)) {
			score.app.showToast("该号码已存在！");
		} else {
			score.app.addContact(phoneNum,score.driverName);
		}

	}
}
