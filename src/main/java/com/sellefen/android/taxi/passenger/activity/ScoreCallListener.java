/*
 * On click, it logs score.driverAccount and calls it directly with an ACTION_CALL intent on a tel:
 * URI, started from the score activity. That intent needs the CALL_PHONE permission.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class ScoreCallListener implements View.OnClickListener {
	final ActivityScore score;

	ScoreCallListener(ActivityScore score) {
		super();
		this.score = score;
	}

	@Override
	public void onClick(View v) {
		String phoneNum = score.driverAccount;
		Log.d("TAXI_PASSENGER", "call:" + phoneNum);
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		score.startActivity(intent);
	}

}
