/*
 * Opens ActivityScore for one history order, passing its list position as "jsonArray_index" and
 * starting for result with request code 11, so the outcome returns to ActivityHistoryOrders.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.view.View;

class HistoryOrderScoreListener implements View.OnClickListener {
	/**
	 * Captured when the listener is made, so each row's button carries its own index.
	 */
	private final int position;
	final ActivityHistoryOrders historyOrders;
	
	HistoryOrderScoreListener(ActivityHistoryOrders activity, int pos) {
		historyOrders = activity;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(historyOrders, ActivityScore.class);
		intent.putExtra("jsonArray_index", position);
			historyOrders.startActivityForResult(intent, 11);
	}

}
