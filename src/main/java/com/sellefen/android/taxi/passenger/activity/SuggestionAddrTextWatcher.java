/*
 * Before each edit it shows the result list. After the edit, it sends the trimmed text to
 * addr.search.suggestionSearch, but only when the text is non-empty and the app already has a
 * latest location.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Starts a suggestion search whenever the entered address text changes.
 */
class SuggestionAddrTextWatcher implements TextWatcher {
	final ActivitySuggestionAddr addr;

	SuggestionAddrTextWatcher(ActivitySuggestionAddr addr) {
		super();
		this.addr = addr;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyWord = s.toString().trim();
		int intRs = -1;
		// No search starts for blank or whitespace-only text.
		if(!keyWord.equals("")){
			if(addr.app.getLatestLocation()!=null){
				Log.d("TAXI_PASSENGER", "---------开始检索:"+keyWord+"");
			intRs = addr.search.suggestionSearch(keyWord);
			Log.i("TAXI_PASSENGER", "---------intRs:" + intRs);
			}else{
				Log.i("TAXI_PASSENGER", "myApp.getLastestPlace()为null");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int a, int b, int c) {
		addr.showResultList();
	}

	@Override
	public void onTextChanged(CharSequence s, int a, int b, int c) {

	}

}
