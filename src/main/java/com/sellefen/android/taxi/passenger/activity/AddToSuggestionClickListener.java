/*
 * Handles a tap on a destination suggestion: the entry fills the destination field, is geocoded,
 * and the destination list is hidden.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class AddToSuggestionClickListener implements AdapterView.OnItemClickListener {
	final AddMapSearchCallback mapSearch;
	private final String[] suggestions;

	AddToSuggestionClickListener(AddMapSearchCallback mapSearch,
			String[] suggestions) {
		this.mapSearch = mapSearch;
		this.suggestions = suggestions;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.d("TAXI_PASSENGER", "点击了：" + suggestions[position]);
		// With destSearching true, AddMapSearchCallback treats the coming address result as a
		// geocode.
		mapSearch.addActivity.destSearching = true;
		mapSearch.addActivity.destinationEdit.setText(suggestions[position]);
		String[] segs = suggestions[position].split(" ");
		// Entries are city, a space, then key, so segs[1] is the key and segs[0] the city.
		mapSearch.addActivity.geoSearch.geocode(segs[1], segs[0]);
		mapSearch.addActivity.destResultList.setVisibility(View.GONE);

	}

}
