/*
 * Click handler that closes the order history screen by finishing the activity passed to its
 * constructor.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HistoryOrdersCloseClickListener implements View.OnClickListener {
	final ActivityHistoryOrders historyOrders;

	HistoryOrdersCloseClickListener(ActivityHistoryOrders historyOrders) {
		this.historyOrders = historyOrders;
	}

	@Override
	public void onClick(View v) {
		historyOrders.finish();
	}
}
