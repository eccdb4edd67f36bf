/*
 * Item-click listener holding an Activity01; onItemClick returns at once whatever position is
 * clicked.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Item-click listener that ignores every click. The activity field is kept but not read here.
 */
class DriverListItemListener implements OnItemClickListener {
	DriverListItemListener(Activity01 activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Declared after the constructor, but as a final field it is still assigned exactly once,
	 * there.
	 */
	final Activity01 activity;

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// nothing to do.
	}
}
