/*
 * Click handler that phones the driver shown on ActivityDriverDetail2, using the number that
 * DetailLoadTask wrote into phoneNumText.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class DetailCallClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailCallClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		Log.d("TAXI_PASSENGER", "call:" + detailPage.phoneNumText);
		Uri uri = Uri.parse("tel:" + detailPage.phoneNumText);
		// ACTION_CALL dials at once without showing the dialer, which needs the CALL_PHONE
		// permission. The number is appended to "tel:" unchanged.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		detailPage.startActivity(intent);
	}
}
