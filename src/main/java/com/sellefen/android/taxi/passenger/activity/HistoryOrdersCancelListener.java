/*
 * Cancel handler for the history-orders dialog. It dismisses the dialog and interrupts the page's
 * loading thread if one exists and is still running.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class HistoryOrdersCancelListener implements DialogInterface.OnCancelListener {
	final ActivityHistoryOrders historyOrders;

	HistoryOrdersCancelListener(ActivityHistoryOrders historyOrders) {
		this.historyOrders = historyOrders;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// interrupt() only sets the thread's flag and wakes sleeps or waits, so the loader ends
		// early only where its code reacts to that.
		if ((historyOrders.loadThread != null) && (historyOrders.loadThread.isAlive()))
			historyOrders.loadThread.interrupt();
	}
}
