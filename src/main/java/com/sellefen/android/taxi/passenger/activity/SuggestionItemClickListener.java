/*
 * On a suggestion click, it copies the chosen 'city key' text into the keyword field and starts a
 * geocode for it. The answer arrives in the owner's onGetAddrResult.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener{

	private final String[] suggestions;
	final SuggestionAddrSearchListener owner;
	SuggestionItemClickListener(SuggestionAddrSearchListener owner,String[] suggestions){
		this.owner = owner;
		this.suggestions = suggestions;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("TAXI_PASSENGER", "点击了："+suggestions[position]);
		owner.addr.keywordEdit.setText(suggestions[position]);
		String searchStr = suggestions[position];
		// entries are "city key"
		String[] splits = searchStr.split(" ");
		owner.addr.search.geocode(splits[1], splits[0]);
	}

	
}
