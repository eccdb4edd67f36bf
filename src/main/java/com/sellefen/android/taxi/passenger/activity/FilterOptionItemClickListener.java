/*
 * Item handler for the filter list that returns the tapped row's position to the calling activity
 * and closes the filter page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FilterOptionItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityFilterOptions filterOptions;
	
	FilterOptionItemClickListener(ActivityFilterOptions filterOptions) {
		this.filterOptions = filterOptions;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The raw zero-based position is the result, so the third row gives 2. Row order must
		// therefore match how the caller reads "overlay_car_type_selected".
		bundle.putInt("overlay_car_type_selected", position);
		intent.putExtras(bundle);

		filterOptions.setResult(Activity.RESULT_OK, intent);
		filterOptions.finish();
	}
}
