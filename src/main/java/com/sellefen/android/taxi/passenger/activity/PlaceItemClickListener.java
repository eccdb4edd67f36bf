/*
 * Returns the tapped row's position to the caller of ActivityOptionalPlaces and closes it. The
 * position goes under PLACE_CHOSEN_INDEX with RESULT_OK, so the caller must index the same place
 * list the adapter displays.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityOptionalPlaces activity;

	PlaceItemClickListener(ActivityOptionalPlaces activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putInt("PLACE_CHOSEN_INDEX", position);

		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
