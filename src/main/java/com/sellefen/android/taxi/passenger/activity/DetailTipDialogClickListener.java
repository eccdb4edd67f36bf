/*
 * Confirm handler for the destination and tip dialog. It stores the typed destination and the
 * chosen tip on the app, then moves on to the confirm-car step.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class DetailTipDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	private final EditText destinationInput;

	private final TextView tipLabel;

	DetailTipDialogClickListener(ActivityDriverDetail2 detailPage, EditText destinationInput, TextView tipLabel) {
		this.detailPage = detailPage;
		this.destinationInput = destinationInput;
		this.tipLabel = tipLabel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String destination = destinationInput.getText().toString();
		// An empty destination is not stored, so the app keeps whatever destination it held
		// before.
		if ((destination != null) && (!destination.equals("")))
			detailPage.app.setDestination(destination);
		// The tip comes from the label that DetailTipCheckedListener fills, so "10" becomes 10.
		// Text that is not a whole number makes parseInt throw.
		detailPage.app.setTip(Integer
				.parseInt(tipLabel.getText().toString()));
		detailPage.goToConfirmCar();
	}
}
