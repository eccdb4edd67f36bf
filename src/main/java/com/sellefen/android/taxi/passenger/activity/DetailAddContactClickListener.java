/*
 * Click handler that saves the driver shown on ActivityDriverDetail2 as a contact. If a contact
 * with the same phone number is already stored, it shows a toast and adds nothing.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class DetailAddContactClickListener implements View.OnClickListener {
	final ActivityDriverDetail2 detailPage;

	DetailAddContactClickListener(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	@Override
	public void onClick(View v) {
		if (detailPage.app.containsContactPhone(detailPage.phoneNumText))
			detailPage.app.showToast("该号码已存在！");
		else
			detailPage.app.addContact(detailPage.phoneNumText,
					detailPage.driverName);
	}
}
