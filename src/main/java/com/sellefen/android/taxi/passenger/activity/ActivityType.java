/*
 * Lists the passenger types from the passenger_type string array, one row each in the
 * optional_places layout, under a title asking the user to choose. A TypeItemClickListener built
 * with this activity handles taps on the rows.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

public class ActivityType extends ListActivity implements AppConstants {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getResources().getString(R.string.choose_your_type));
		String[] strings = getResources().getStringArray(R.array.passenger_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.optional_places, strings);
		setListAdapter(adapter);
		ListView listView = getListView();
		// Text filtering lets typed keys narrow the rows by their text.
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new TypeItemClickListener(this));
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
