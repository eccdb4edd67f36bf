package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class HistoryOrdersCloseClickListener implements View.OnClickListener {
	final ActivityHistoryOrders historyOrders;

	HistoryOrdersCloseClickListener(ActivityHistoryOrders paramActivityHistoryOrders) {
		this.historyOrders = paramActivityHistoryOrders;
	}

	@Override
	public void onClick(View v) {
		historyOrders.finish();
	}
}
