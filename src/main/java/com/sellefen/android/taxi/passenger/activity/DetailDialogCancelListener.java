/*
 * Cancel handler for a dialog on the driver detail page. Cancelling, for example with Back,
 * dismisses the dialog and also closes the page behind it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.DialogInterface;

class DetailDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityDriverDetail2 detailPage;

	DetailDialogCancelListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		detailPage.finish();
	}
}
