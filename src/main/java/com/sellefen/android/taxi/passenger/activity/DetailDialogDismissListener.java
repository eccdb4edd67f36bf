/*
 * Dialog button handler that only dismisses the dialog and leaves the driver detail page open,
 * unlike DetailDialogCancelListener, which also finishes it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DetailDialogDismissListener implements DialogInterface.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailDialogDismissListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
