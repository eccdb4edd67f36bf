/*
 * List item click handler whose onItemClick ignores the clicked position and id and takes no
 * action.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.AdapterView;

class OrderDetailItemClickListener implements AdapterView.OnItemClickListener {

	private final OrderDetail orderDetail;

	OrderDetailItemClickListener(OrderDetail _instance) {
		orderDetail = _instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
