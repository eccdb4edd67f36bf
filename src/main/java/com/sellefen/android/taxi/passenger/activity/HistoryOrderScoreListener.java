package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HistoryOrderScoreListener implements View.OnClickListener {
	private final int position;
	final ActivityHistoryOrders orders;
	
	HistoryOrderScoreListener(ActivityHistoryOrders activity, int pos) {
		orders = activity;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(orders, ActivityScore.class);
		intent.putExtra("jsonArray_index", position);
			orders.startActivityForResult(intent, 11);
	}

}
