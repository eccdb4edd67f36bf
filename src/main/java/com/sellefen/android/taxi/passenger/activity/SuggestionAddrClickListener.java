/*
 * Opens ActivitySuggestionAddr for a result with request code 2, distinct from the time picker's
 * code 1, so NewReserveOrder can route the returned address.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击选择地址
 * 
 */
class SuggestionAddrClickListener implements View.OnClickListener{

	private final NewReserveOrder newReserveOrder;
	
	SuggestionAddrClickListener(NewReserveOrder _instance){
		newReserveOrder =  _instance;
	}
	
	@Override
	public void onClick(View vi) {	
		Intent intent = new Intent(newReserveOrder,ActivitySuggestionAddr.class);
		newReserveOrder.startActivityForResult(intent, 2);
	}

}
