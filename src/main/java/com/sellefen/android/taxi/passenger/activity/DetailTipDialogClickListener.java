package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class DetailTipDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	private final EditText tipInput;

	private final TextView tipLabel;

	DetailTipDialogClickListener(ActivityDriverDetail2 detailPage, EditText tipInput, TextView tipLabel) {
		this.detailPage = detailPage;
		this.tipInput = tipInput;
		this.tipLabel = tipLabel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String tip = tipInput.getText().toString();
		if ((tip != null) && (!tip.equals("")))
			detailPage.app.setDestination(tip);
		detailPage.app.setTip(Integer
				.parseInt(tipLabel.getText().toString()));
		detailPage.goToConfirmCar();
	}
}
