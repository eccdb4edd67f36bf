package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellefen.android.taxi.passenger.R;

/**
 * Lets the user pick from the places held in the app's optional places.
 */
class OptionalPlacesClickListener implements OnClickListener {
	final Activity01 activity;

	OptionalPlacesClickListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Opens ActivityOptionalPlaces with request code 1, passing the places as "OPTIONAL_PLACES".
	 * While the list is null or empty, only a "querying address" toast is shown.
	 */
	@Override
	public void onClick(View v) {
		// show a ListView for user to choose
		if (activity.app.getOptionalPlaces() != null && activity.app.getOptionalPlaces().length > 0) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ActivityOptionalPlaces.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("OPTIONAL_PLACES", activity.app.getOptionalPlaces());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.app.showToast(activity.getResources().getString(
					R.string.quering_addr));
		}
	}
}
