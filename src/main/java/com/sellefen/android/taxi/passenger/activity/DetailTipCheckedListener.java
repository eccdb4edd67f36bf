/*
 * Keeps a text label in step with the tip radio group, writing "0", "5", "10" or "20" for the four
 * tip buttons.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;

class DetailTipCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ActivityDriverDetail2 detailPage;

	private final TextView tipView;

	DetailTipCheckedListener(ActivityDriverDetail2 detailPage, TextView tipView) {
		this.detailPage = detailPage;
		this.tipView = tipView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The id is read back from the group rather than taken from the checkedId argument, and an
		// id outside the four cases leaves the label unchanged. The label must stay numeric
		// because DetailTipDialogClickListener parses it with Integer.parseInt.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.tip_0:
			tipView.setText("0");
			break;
		case R.id.tip_5:
			tipView.setText("5");
			break;
		case R.id.tip_10:
			tipView.setText("10");
			break;
		case R.id.tip_20:
			tipView.setText("20");
			break;
		}
	}
}
