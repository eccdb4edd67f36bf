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
	public void onItemClick(AdapterView av, View paramView, int position,
			long paramLong) {
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putInt("overlay_car_type_selected", position);
		localIntent.putExtras(localBundle);

		filterOptions.setResult(Activity.RESULT_OK, localIntent);
		filterOptions.finish();
	}
}
