/*
 * Click handler that closes the new-reservation screen by finishing the NewReserveOrder activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class NewReserveOrderCloseListener implements View.OnClickListener{

	private final NewReserveOrder newReserveOrder;
	
	NewReserveOrderCloseListener(NewReserveOrder newReserveOrder){
		this.newReserveOrder = newReserveOrder;
	}
	
	@Override
	public void onClick(View v) {
		newReserveOrder.finish();		
	}

}
