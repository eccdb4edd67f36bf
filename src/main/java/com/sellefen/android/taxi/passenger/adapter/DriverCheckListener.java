/*
 * Keeps one row's position and driver id and mirrors that row's check box into the activity's
 * selection array.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.CompoundButton;

class DriverCheckListener implements CompoundButton.OnCheckedChangeListener{
	private final int position;
	private final int driver_id;
    final DriverCheckAdapter adapter;

    DriverCheckListener(DriverCheckAdapter adapter,int position,int driver_id){
    	this.adapter = adapter;
    	this.position = position;
    	this.driver_id = driver_id;

    }

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Checking stores the driver id in the row's slot; unchecking stores 0, which getView then
		// reads as unchecked.
		if(isChecked) {
			//选中

			adapter.activity.getSelected()[this.position] = this.driver_id;

		}else{
			adapter.activity.getSelected()[this.position] = 0;

		}


	}
}
