/*
 * Handles a tap on a pickup suggestion: the entry fills the pickup field, is geocoded, and the
 * suggestion list is hidden.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class AddFromSuggestionClickListener implements AdapterView.OnItemClickListener {
	final AddMapSearchCallback mapSearch;
	private final String[] suggestions;

	AddFromSuggestionClickListener(AddMapSearchCallback mapSearch,
			String[] suggestions) {
		this.mapSearch = mapSearch;
		this.suggestions = suggestions;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.d("TAXI_PASSENGER", "点击了：" + suggestions[position]);
		// With destSearching true, AddMapSearchCallback treats the coming address result as a
		// geocode rather than a reverse lookup.
		mapSearch.addActivity.destSearching = true;
		mapSearch.addActivity.fromAddressEdit.setText(suggestions[position]);
		// entries are "city key"
		String[] segs = suggestions[position].split(" ");
		// segs[1] is the key and segs[0] the city; a key containing spaces keeps only its first
		// word.
		mapSearch.addActivity.geoSearch.geocode(segs[1], segs[0]);
		mapSearch.addActivity.fromResultList.setVisibility(View.GONE);

	}
}
