/*
 * When the reservation progress dialog is cancelled, it dismisses the dialog and interrupts
 * NewReserveOrder's submit thread if one is running.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class NewReserveOrderCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	private final NewReserveOrder newReserveOrder;

	NewReserveOrderCancelListener(NewReserveOrder newReserveOrder) {
		this.newReserveOrder = newReserveOrder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// progress界面取消按钮行为
		if (newReserveOrder.submitThread != null && newReserveOrder.submitThread.isAlive()) {
			// The null and isAlive checks skip the interrupt when no submission was started or it
			// already ended; interrupt only sets the thread's flag, so stopping depends on that
			// thread's own code.
			newReserveOrder.submitThread.interrupt();
		}
	}

}
