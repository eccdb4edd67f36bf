/*
 * Lists the car_type string array one row per item under the confirm_optional_cars title, and
 * hands item clicks to FilterOptionItemClickListener together with this activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

public class ActivityFilterOptions extends ListActivity implements AppConstants{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.confirm_optional_cars));
		String[] options = getResources().getStringArray(R.array.car_type);
		Log.d("TAXI_PASSENGER", options.toString());
		setListAdapter(new ArrayAdapter<String>(this, R.layout.optional_places, options));
		ListView lv = getListView();
		// Typed keys filter the rows through the ArrayAdapter's filter, which keeps items whose
		// text or words start with the typed prefix.
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new FilterOptionItemClickListener(this));		
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.a.b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}
}
