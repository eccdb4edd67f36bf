/*
 * Sets tipMoneyText to 0, 5, 10 or 20 to match the checked tip button; AddSubmitDialogListener
 * later sends that text as the tip.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.widget.RadioGroup;

import com.sellefen.android.taxi.passenger.R;

class AddTipCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ActivityReservationAdd addActivity;

	AddTipCheckedListener(ActivityReservationAdd add) {
		this.addActivity = add;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This reads the group's current checked id, not checkedId, and any other id leaves the
		// text unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.tip_0:
			addActivity.tipMoneyText.setText("0");
			break;
		case R.id.tip_5:
			addActivity.tipMoneyText.setText("5");
			break;
		case R.id.tip_10:
			addActivity.tipMoneyText.setText("10");
			break;
		case R.id.tip_20:
			addActivity.tipMoneyText.setText("20");
			break;
		}
	}
}
